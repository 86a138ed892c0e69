/*
 * Shows LastSong items as rows inflated from listitem_song. ListAdapter diffs each new list with
 * the shared SongDiffCallback and calls onBindViewHolder for the rows that changed. Each bind
 * fills the time, song and band texts. It reads the song's rating from SongRatings by id and shows
 * the rating bar only when one is stored.
 */
package net.dorvirel.punkrockersradio.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import java.util.Date;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.adapter.viewholders.SongViewHolder;
import net.dorvirel.punkrockersradio.model.LastSong;
import net.dorvirel.punkrockersradio.util.DateExtensionsKt;
import net.dorvirel.punkrockersradio.util.SongRatings;

public final class SongAdapter extends ListAdapter {

    /**
     * The callback keeps no state, so every adapter instance shares one static copy.
     */
    private static final SongDiffCallback diffCallback = new SongDiffCallback();

    public SongAdapter() {
        super(diffCallback);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot leaves adding the row to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_song, parent, false);
        return new SongViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SongViewHolder holder = (SongViewHolder) viewHolder;

        LastSong item = (LastSong) getItem(position);
        // Kept on the holder so the row's bound song can be reached later.
        holder.song = item;

        TextView timeText = holder.timeText;
        Date date = item.getDate();
        // Stays null when the song has no date, so setText clears the text left over from a
        // recycled row.
        String time = null;
        // songs from today only show the time, older ones also the day
        if (date != null && DateUtils.isToday(date.getTime())) {
            date = item.getDate();
            if (date != null) {
                time = DateExtensionsKt.formatDate(date, "HH:mm");
            }
        } else {
            date = item.getDate();
            if (date != null) {
               time = DateExtensionsKt.formatDate(date, "HH:mm (dd.MM.)");
            }
        }
        // timeText and ratingBar are used without a null check, so the layout must contain both
        // views.
        timeText.setText(time);
        TextView songText = holder.songText;

        if (songText != null) {
            songText.setText(item.getSong());
        }
        TextView bandText = holder.bandText;

        if (bandText != null) {
            bandText.setText(item.getBand());
        }

        SongRatings.Companion companion = SongRatings.Companion;
        Integer rating = companion.getRating(item.getId());

        // Visibility is set in both branches because holders are recycled, and a row without a
        // rating must not keep the previous row's bar. INVISIBLE keeps the bar's space, so rows
        // stay the same size.
        if (rating != null) {
            AppCompatRatingBar ratingBar = holder.ratingBar;
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar = holder.ratingBar;
            ratingBar.setProgress(rating.intValue());
        } else {
            AppCompatRatingBar ratingBar = holder.ratingBar;
            ratingBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // All rows use the one song layout.
        return 0;
    }

    // Companion object
    public static final class Companion {
        private Companion() {
        }

    }

    public static final SongAdapter.Companion Companion = new Companion();
}
