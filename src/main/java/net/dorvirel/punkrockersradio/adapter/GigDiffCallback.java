package net.dorvirel.punkrockersradio.adapter;

import a.d.b.h;

import net.dorvirel.punkrockersradio.model.Gig;

// Gigs are compared by their id.
public final class GigDiffCallback extends androidx.recyclerview.widget.h.c {
    /**
     * Same-item check. Two gigs count as the same row when their ids are equal, even if other
     * fields differ.
     */
    @Override
    public final boolean a(Object oldItem, Object newItem) {
        Gig oldGig = (Gig) oldItem;
        Gig newGig = (Gig) newItem;
        h.b(oldGig, "oldItem");
        h.b(newGig, "newItem");
        return h.a(oldGig.getId(), newGig.getId());
    }

    /**
     * Content check uses the id as well, so a gig whose date or place changes under the same id is
     * not redrawn by the diff.
     */
    @Override
    public final boolean b(Object oldItem, Object newItem) {
        Gig oldGig = (Gig) oldItem;
        Gig newGig = (Gig) newItem;
        h.b(oldGig, "oldItem");
        h.b(newGig, "newItem");
        return h.a(oldGig.getId(), newGig.getId());
    }
}
