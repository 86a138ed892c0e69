package net.dorvirel.punkrockersradio.adapter;

import a.d.b.h;

import net.dorvirel.punkrockersradio.model.Show;

/**
 * Diff callback for shows; identity and content checks share one rule.
 */
public final class ShowDiffCallback extends androidx.recyclerview.widget.h.c {
    // Shows are the same when title and start time match.
    private static boolean isSameShow(Show oldShow, Show newShow) {
        h.b(oldShow, "oldItem");
        h.b(newShow, "newItem");
        // A null title or start counts as equal only to another null. Moving a show's start makes
        // it a new item instead of an update.
        return h.a((Object) oldShow.getTitle(), (Object) newShow.getTitle()) && h.a(oldShow.getStart(), newShow.getStart());
    }

    @Override
    public final boolean a(Object oldItem, Object newItem) {
        return isSameShow((Show) oldItem, (Show) newItem);
    }

    @Override
    public final boolean b(Object oldItem, Object newItem) {
        Show oldShow = (Show) oldItem;
        Show newShow = (Show) newItem;
        h.b(oldShow, "oldItem");
        h.b(newShow, "newItem");
        return isSameShow(oldShow, newShow);
    }
}
