/*
 * Lets DiffUtil pair gigs across an old and a new list, so ListAdapter updates only the rows that
 * moved, appeared or disappeared.
 */
package net.dorvirel.punkrockersradio.adapter;

import kotlin.jvm.internal.Intrinsics;

import net.dorvirel.punkrockersradio.model.Gig;

// Gigs are compared by their id.
public final class GigDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        Gig oldGig = (Gig) oldItem;
        Gig newGig = (Gig) newItem;
        Intrinsics.checkParameterIsNotNull(oldGig, "oldItem");
        Intrinsics.checkParameterIsNotNull(newGig, "newItem");
        // areEqual is null-safe, so two gigs with null ids also count as the same item.
        return Intrinsics.areEqual(oldGig.getId(), newGig.getId());
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        Gig oldGig = (Gig) oldItem;
        Gig newGig = (Gig) newItem;
        Intrinsics.checkParameterIsNotNull(oldGig, "oldItem");
        Intrinsics.checkParameterIsNotNull(newGig, "newItem");
        // Contents match whenever the ids match, so a gig that keeps its id but gets a new date or
        // place is not reported as changed.
        return Intrinsics.areEqual(oldGig.getId(), newGig.getId());
    }
}
