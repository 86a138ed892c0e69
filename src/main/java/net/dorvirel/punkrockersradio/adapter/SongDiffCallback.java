/*
 * Tells ListAdapter how to diff LastSong lists. Two songs count as the same item when both date
 * and song title match. The id and band are not compared. Contents are also equal only when
 * SongRatings holds the same rating for each song's id, so a changed rating rebinds the row while
 * it keeps its place.
 */
package net.dorvirel.punkrockersradio.adapter;

import kotlin.jvm.internal.Intrinsics;

import net.dorvirel.punkrockersradio.model.LastSong;
import net.dorvirel.punkrockersradio.util.SongRatings;

public final class SongDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {

    /**
     * Intrinsics.areEqual treats two nulls as equal, so two entries with no date and the same
     * title match.
     */
    private static boolean contentsMatch(LastSong oldItem, LastSong newItem) {

        return Intrinsics.areEqual(oldItem.getDate(), newItem.getDate()) &&
                Intrinsics.areEqual(oldItem.getSong(), newItem.getSong());
    }

    @Override
    public final boolean areItemsTheSame(Object which, Object another) {
        LastSong oldItem = (LastSong) which;
        LastSong newItem = (LastSong) another;

        return contentsMatch(oldItem, newItem);
    }

    @Override
    public final boolean areContentsTheSame(Object which, Object another) {
        LastSong oldItem = (LastSong) which;
        LastSong newItem = (LastSong) another;

        // same song at the same time, and the stored rating has not changed
        if (contentsMatch(oldItem, newItem)) {
            SongRatings.Companion companion = SongRatings.Companion;
            Integer oldRating = companion.getRating(oldItem.getId());
            SongRatings.Companion companion2 = SongRatings.Companion;
            return Intrinsics.areEqual(oldRating, companion2.getRating(newItem.getId()));
        }
        return false;
    }
}
