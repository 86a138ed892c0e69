/*
 * Holds the date and gig text views of a gig row. A tap on the row's viewGroup area becomes a
 * LinkClicked event on the default EventBus that carries the bound gig's link. The gig field must
 * be set by whoever binds the row. A tap does nothing while the gig or its link is null.
 */
package net.dorvirel.punkrockersradio.adapter.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.event.LinkClicked;
import net.dorvirel.punkrockersradio.model.Gig;

public final class GigViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateText;
    public final TextView gigText;
    public Gig gig;
    private final ViewGroup clickArea;
    private View rootView;

    public GigViewHolder(View view) {
        super(view);
        rootView = view;
        this.dateText = (TextView) rootView.findViewById(R.id.textDate);
        this.gigText = (TextView) rootView.findViewById(R.id.textGig);
        this.clickArea = (ViewGroup) rootView.findViewById(R.id.viewGroup);
        clickArea.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The gig is read when the tap happens, not when the listener is made, so a
                // recycled holder sends the link of the gig bound at that moment.
                Gig clickedGig = getGig(GigViewHolder.this);
                if (clickedGig != null) {
                    String link = clickedGig.getLink();
                    if (link != null) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LinkClicked(link));
                        return;
                    }
                }

            }
        }));
    }

    /**
     * Static accessor that the anonymous click listener uses to reach the holder's current gig.
     */
    public static final Gig getGig(GigViewHolder holder) {
        return holder.gig;
    }
}
