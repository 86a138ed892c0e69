package net.dorvirel.punkrockersradio.adapter;

import a.d.b.h;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.adapter.viewholders.GigViewHolder;
import net.dorvirel.punkrockersradio.model.Gig;

/**
 * List adapter for gigs. Rows are diffed with GigDiffCallback, and every row uses the single gig
 * layout.
 */
public final class GigAdapter extends l {
    public static final Marker Companion = new Marker();
    private static final GigDiffCallback diffCallback = new GigDiffCallback();

    @Override
    public final RecyclerView.w a(ViewGroup viewGroup, int i) {
        h.b(viewGroup, "parent");
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself;
        // attaching here would add it twice.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_gig, viewGroup, false);
        h.a((Object) view, "v");
        return new GigViewHolder(view);
    }

    public GigAdapter() {
        super(diffCallback);
    }

    @Override
    public final void a(RecyclerView.w viewHolder, int i) {
        GigViewHolder gigViewHolder = (GigViewHolder) viewHolder;
        h.b(gigViewHolder, "holder");
        Object item = a(i);
        h.a(item, "getItem(position)");
        Gig gig = (Gig) item;
        h.b(gig, "item");
        // The holder keeps the bound gig so its listeners act on the current item after reuse.
        gigViewHolder.gig = gig;
        TextView dateText = gigViewHolder.dateText;
        h.a((Object) dateText, "textDate");
        dateText.setText((CharSequence) gig.getFullDate());
        TextView gigText = gigViewHolder.gigText;
        h.a((Object) gigText, "textGig");
        // Shown as "town, place", for example "Berlin, Club".
        gigText.setText((CharSequence) (gig.getTown() + ", " + gig.getPlace()));
    }

    @Override
    public final int b(int i) {
        // Only one row type exists, so every position reports 0.
        return 0;
    }

    public static final class Marker {
        private Marker() {
        }
    }
}
