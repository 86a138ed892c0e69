/*
 * Pairs shows across old and new lists for ShowAdapter's DiffUtil pass. areItemsTheSame decides
 * which rows hold the same show, and areContentsTheSame then decides whether that row needs
 * rebinding.
 */
package net.dorvirel.punkrockersradio.adapter;

import kotlin.jvm.internal.Intrinsics;

import net.dorvirel.punkrockersradio.model.Show;

/**
 * Diff callback for shows; contents also compare the texts, times and image that a row shows.
 */
public final class ShowDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
    // Shows are the same when title and start time match.
    private static boolean isSameShow(Show oldShow, Show newShow) {
        Intrinsics.checkParameterIsNotNull(oldShow, "oldItem");
        Intrinsics.checkParameterIsNotNull(newShow, "newItem");
        // areEqual is null-safe, so two shows with null titles and null starts count as one item.
        // A renamed or rescheduled show is treated as a removal plus an insertion rather than a
        // change.
        return Intrinsics.areEqual(oldShow.getTitle(), newShow.getTitle()) && Intrinsics.areEqual(oldShow.getStart(), newShow.getStart());
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return isSameShow((Show) oldItem, (Show) newItem);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        Show oldShow = (Show) oldItem;
        Show newShow = (Show) newItem;
        Intrinsics.checkParameterIsNotNull(oldShow, "oldItem");
        Intrinsics.checkParameterIsNotNull(newShow, "newItem");
        // Identity is checked again first; the end, moderator, teaser, info and image must then
        // all match for the row to stay as bound.
        return isSameShow(oldShow, newShow) && Intrinsics.areEqual(oldShow.getEnd(), newShow.getEnd())
                && Intrinsics.areEqual(oldShow.getModerator(), newShow.getModerator()) && Intrinsics.areEqual(oldShow.getTeaser(), newShow.getTeaser())
                && Intrinsics.areEqual(oldShow.getInfo(), newShow.getInfo()) && Intrinsics.areEqual(oldShow.getImage(), newShow.getImage());
    }
}
