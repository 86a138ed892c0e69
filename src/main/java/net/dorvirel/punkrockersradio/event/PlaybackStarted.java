package net.dorvirel.punkrockersradio.event;

import net.dorvirel.punkrockersradio.links.Item;

/**
 * Event which signalizes that the app started to play a track.
 */
public final class PlaybackStarted {
  /** The started track. */
  public final Item track;

  /**
   * Single-value-constructor to the {@link #track}.
   *
   * @param track the started track
   */
  public PlaybackStarted(Item track) {
    // Subscribers such as the mini player only switch their button state on this event and read no
    // fields here.
    this.track = track;
  }
}
