package net.dorvirel.punkrockersradio.adapter;

import a.d.b.h;
import a.d.b.r;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.b.j;

import java.util.Arrays;
import java.util.Date;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.adapter.viewholders.ShowViewHolder;
import net.dorvirel.punkrockersradio.adapter.viewholders.ShowViewHolder.CalendarClickListener;
import net.dorvirel.punkrockersradio.model.Show;
import net.dorvirel.punkrockersradio.util.DateExtensionsKt;
import net.dorvirel.punkrockersradio.util.HtmlExtensionsKt;
import net.dorvirel.punkrockersradio.util.ViewExtensionsKt;

/**
 * List adapter for the schedule. Each show picks a collapsed or expanded layout from its expanded
 * flag.
 */
public final class ShowAdapter extends l {
    public static final Marker Companion = new Marker();
    private static final ShowDiffCallback diffCallback = new ShowDiffCallback();

    @Override
    public final RecyclerView.w a(ViewGroup viewGroup, int i) {
        h.b(viewGroup, "parent");
        // View type 0 is a collapsed show, anything else the expanded layout.
        if (i == 0) {
            i = R.layout.listitem_show;
        } else {
            i = R.layout.listitem_show_expanded;
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
        h.a((Object) view, "v");
        return new ShowViewHolder(view);
    }

    public ShowAdapter() {
        super(diffCallback);
    }

    @Override
    public final void a(RecyclerView.w viewHolder, int i) {
        ShowViewHolder showViewHolder = (ShowViewHolder) viewHolder;
        h.b(showViewHolder, "holder");
        Object item = a(i);
        h.a(item, "getItem(position)");
        Show show = (Show) item;
        h.b(show, "item");
        showViewHolder.show = show;
        TextView dayText = showViewHolder.dayText;
        h.a((Object) dayText, "textDay");
        // Stays null when the show has no end, so only the start time is shown.
        String endTime = null;
        Date start = show.getStart();
        // A show with no start leaves the day blank; the pattern gives, for example, "Fri 05.07.".
        dayText.setText((CharSequence) (start != null ? DateExtensionsKt.formatDate(start, "EEE dd.MM.") : null));
        TextView teaserText = showViewHolder.teaserText;
        // Teaser, info and calendar views exist in only one of the two layouts, hence the null
        // checks.
        if (teaserText != null) {
            String teaser = show.getTeaser();
            teaserText.setText((CharSequence) (teaser != null ? HtmlExtensionsKt.toSpanned(teaser) : null));
        }
        TextView infoText = showViewHolder.infoText;
        if (infoText != null) {
            String info = show.getInfo();
            infoText.setText((CharSequence) (info != null ? HtmlExtensionsKt.toSpanned(info) : null));
        }
        TextView titleText = showViewHolder.titleText;
        h.a((Object) titleText, "textTitle");
        titleText.setText((CharSequence) show.getTitle());
        TextView moderatorText = showViewHolder.moderatorText;
        h.a((Object) moderatorText, "textModerator");
        r stringCompanion = r.a;
        Context context = showViewHolder.moderatorText.getContext();
        h.a((Object) context, "textModerator.context");
        String string = context.getResources().getString(R.string.schedule_moderator);
        h.a((Object) string, "textModerator.context.re\u2026tring.schedule_moderator)");
        Object[] formatArgs = new Object[]{show.getModerator()};
        // The moderator name fills the placeholder in the schedule_moderator string.
        string = String.format(string, Arrays.copyOf(formatArgs, formatArgs.length));
        h.a((Object) string, "java.lang.String.format(format, *args)");
        moderatorText.setText((CharSequence) string);
        TextView timeText = showViewHolder.timeText;
        h.a((Object) timeText, "textTime");
        Date showStart = show.getStart();
        String formatDate = showStart != null ? DateExtensionsKt.formatDate(showStart, "HH:mm") : null;
        Date end = show.getEnd();
        if (end != null) {
            endTime = DateExtensionsKt.formatDate(end, " - HH:mm");
        }
        // Concatenates the start and end text, for example "20:00" + " - 22:00" gives "20:00 -
        // 22:00".
        timeText.setText((CharSequence) h.a(formatDate, (Object) endTime));
        TextView calendarText = showViewHolder.calendarText;
        if (calendarText != null) {
            calendarText.setOnClickListener(new CalendarClickListener(showViewHolder, show));
        }
        ImageView showImage = showViewHolder.showImage;
        h.a((Object) showImage, "imageShow");
        // Image loaded with the Glide settings chained here into the show image view, which
        // replaces any image left from a reused holder.
        c_2.b(showImage.getContext()).a(show.getImage()).c().e().d().a(j.e).a(showViewHolder.showImage);
        // Runs on every bind, so the row fades in again each time it is rebound.
        ViewExtensionsKt.fadeIn(showViewHolder.rootView);
    }

    @Override
    public final int b(int i) {
        // Toggling expanded changes the view type, so the row is inflated again with the other
        // layout.
        return ((Show) a(i)).getExpanded() ? 1 : 0;
    }

    public static final class Marker {
        private Marker() {
        }
    }
}
