package net.dorvirel.punkrockersradio.adapter;

import a.d.b.h;

import net.dorvirel.punkrockersradio.links.MediaLink;

// Links are compared by their url.
public final class LinkDiffCallback extends androidx.recyclerview.widget.h.c {
    /**
     * Same-item check compares urls only, so two links with one url count as one row.
     */
    @Override
    public final boolean a(Object oldItem, Object newItem) {
        MediaLink oldLink = (MediaLink) oldItem;
        MediaLink newLink = (MediaLink) newItem;
        h.b(oldLink, "oldItem");
        h.b(newLink, "newItem");
        return h.a((Object) oldLink.getUrl(), (Object) newLink.getUrl());
    }

    /**
     * Content check is the same url comparison, so a change in link type under an unchanged url is
     * not redrawn.
     */
    @Override
    public final boolean b(Object oldItem, Object newItem) {
        MediaLink oldLink = (MediaLink) oldItem;
        MediaLink newLink = (MediaLink) newItem;
        h.b(oldLink, "oldItem");
        h.b(newLink, "newItem");
        return h.a((Object) oldLink.getUrl(), (Object) newLink.getUrl());
    }
}
