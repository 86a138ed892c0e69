package net.dorvirel.punkrockersradio.event;

import net.dorvirel.punkrockersradio.model.LastSong;

/** Event which signalizes that last songs have been loaded. */
public final class SongsLoaded {
  /** The songs. {@code null} if loading failed. */
  public final LastSong[] songs;

  /**
   * Single-value-constructor.
   *
   * @param songs the loaded songs. {@code null} if loading failed.
   */
  public SongsLoaded(LastSong[] songs) {
    // A null array means loading failed, which is distinct from an empty array meaning no songs.
    this.songs = songs;
  }
}
