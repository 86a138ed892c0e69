package net.dorvirel.punkrockersradio.adapter.viewholders;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.event.IntentEvent;
import net.dorvirel.punkrockersradio.event.ItemChanged;
import net.dorvirel.punkrockersradio.model.Show;

public final class ShowViewHolder extends RecyclerView.ViewHolder {
    public final TextView dayText;
    public final TextView teaserText;
    public final TextView infoText;
    public final TextView titleText;
    public final TextView moderatorText;
    public final TextView timeText;
    public final ImageView showImage;
    private final CardView cardView;
    public final TextView calendarText;
    public Show show;
    public View rootView;
    /**
     * Builds a calendar insert intent for the show and posts it as an IntentEvent. It does nothing
     * when the card view is missing. Start and end must be set; a null value goes to Intrinsics.throwNpe() and is
     * then dereferenced.
     */
    public static final void addToCalendar(ShowViewHolder holder, Show show) {
        CardView calView = holder.cardView;
        if (calView != null) {
            Intent intent = (new Intent("android.intent.action.INSERT")).setData(CalendarContract.Events.CONTENT_URI);
            Date startDate = show.getStart();
            if (startDate == null) {
                Intrinsics.throwNpe();
            }

            // These keys are the CalendarContract extras for begin and end time, given in epoch
            // milliseconds.
            intent = intent.putExtra("beginTime", startDate.getTime());
            Date endDate = show.getEnd();
            if (endDate == null) {
                Intrinsics.throwNpe();
            }

            intent = intent.putExtra("endTime", endDate.getTime())
                    .putExtra("title", show.getTitle())
                    .putExtra("description", show.getInfo());

            Context context = calView.getContext();
            // The event location is the app name taken from resources.
            intent = intent.putExtra("eventLocation", context.getResources().getString(R.string.app_name));
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntentEvent(intent));
        }
    }

    public ShowViewHolder(View view) {
        super(view);
        rootView = view;
        this.dayText = (TextView) rootView.findViewById(R.id.textDay);
        this.teaserText = (TextView) rootView.findViewById(R.id.textTeaser);
        this.infoText = (TextView) rootView.findViewById(R.id.textInfo);
        this.titleText = (TextView) rootView.findViewById(R.id.textTitle);
        this.moderatorText = (TextView) rootView.findViewById(R.id.textModerator);
        this.timeText = (TextView) rootView.findViewById(R.id.textTime);
        this.showImage = (ImageView) rootView.findViewById(R.id.imageShow);
        this.cardView = (CardView) rootView.findViewById(R.id.cardView);
        this.calendarText = (TextView) rootView.findViewById(R.id.textCalendar);
        // tapping the card toggles the expanded state of the show
        cardView.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Flips the show's expanded flag and posts its adapter position from getAdapterPosition(), so the
                // list can redraw just that item. Taps with no show bound are ignored.
                Show clickedShow = ShowViewHolder.this.show;
                if (clickedShow != null) {
                    clickedShow.setExpanded(!clickedShow.getExpanded());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ItemChanged(ShowViewHolder.this.getAdapterPosition()));
                }

            }
        }));
    }

}
