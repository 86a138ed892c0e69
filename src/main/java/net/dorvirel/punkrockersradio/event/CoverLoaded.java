package net.dorvirel.punkrockersradio.event;

import android.graphics.Bitmap;

/** Event which signalizes that an album cover has been loaded. */
public final class CoverLoaded {
  /** The loaded cover asset. */
  public final Bitmap cover;

  /** Flag whether the requested track is currently played. */
  public final boolean playing;

  /**
   * Init-constructor to the fields.
   *
   * @param playing whether this is currently played
   * @param cover loaded bitmap
   */
  public CoverLoaded(boolean playing, Bitmap cover) {
    // The playing flag and the bitmap are independent; the cover may be for a track not playing.
    this.playing = playing;
    this.cover = cover;
  }
}
