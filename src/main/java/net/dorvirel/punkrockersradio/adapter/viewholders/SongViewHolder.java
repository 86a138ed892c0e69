/*
 * Caches the views of one song row, found once by id in the constructor: time text, song text,
 * band text and rating bar. SongAdapter then fills them on each bind without searching again.
 */
package net.dorvirel.punkrockersradio.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.model.LastSong;

public final class SongViewHolder extends RecyclerView.ViewHolder {
    public final TextView timeText;
    public final TextView songText;
    public final TextView bandText;
    public final AppCompatRatingBar ratingBar;
    /**
     * SongAdapter sets this on every bind; this class never reads it.
     */
    public LastSong song;
    private View rootView;

    public SongViewHolder(View view) {
        super(view);
        rootView = view;
        this.timeText = (TextView) rootView.findViewById(R.id.textTime);
        this.songText = (TextView) rootView.findViewById(R.id.textSong);
        this.bandText = (TextView) rootView.findViewById(R.id.textBand);
        this.ratingBar = (AppCompatRatingBar) rootView.findViewById(R.id.ratingBar);
    }
}
