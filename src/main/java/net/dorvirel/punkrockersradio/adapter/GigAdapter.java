/*
 * Displays gigs in a RecyclerView. ListAdapter diffs each submitted list with the shared
 * GigDiffCallback, onCreateViewHolder inflates the gig row into a GigViewHolder, and
 * onBindViewHolder writes the gig at a position into that holder's date and location texts.
 */
package net.dorvirel.punkrockersradio.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.adapter.viewholders.GigViewHolder;
import net.dorvirel.punkrockersradio.model.Gig;

public final class GigAdapter extends ListAdapter {
    public static final Marker Companion = new Marker();
    /**
     * One callback object serves every GigAdapter; it has no fields, so all adapters compare gigs
     * the same way.
     */
    private static final GigDiffCallback diffCallback = new GigDiffCallback();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_gig, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "v");
        return new GigViewHolder(view);
    }

    public GigAdapter() {
        super(diffCallback);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GigViewHolder gigViewHolder = (GigViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(gigViewHolder, "holder");
        // getItem reads the list that ListAdapter last applied, so the position must lie within
        // that list's size.
        Object item = getItem(i);
        Intrinsics.checkExpressionValueIsNotNull(item, "getItem(position)");
        Gig gig = (Gig) item;
        Intrinsics.checkParameterIsNotNull(gig, "item");
        // Replaces whatever gig a recycled holder showed before.
        gigViewHolder.gig = gig;
        TextView dateText = gigViewHolder.dateText;
        Intrinsics.checkExpressionValueIsNotNull(dateText, "textDate");
        dateText.setText((CharSequence) gig.getFullDate());
        TextView gigText = gigViewHolder.gigText;
        Intrinsics.checkExpressionValueIsNotNull(gigText, "textGig");
        // A town X and place Y render as "X, Y"; a null town or place prints as the word null,
        // because string concatenation converts null that way.
        gigText.setText((CharSequence) (gig.getTown() + ", " + gig.getPlace()));
    }

    @Override
    public final int getItemViewType(int i) {
        // Every row uses the single view type 0 because gigs have one layout.
        return 0;
    }

    public static final class Marker {
        private Marker() {
        }
    }
}
