package net.dorvirel.punkrockersradio.event;

import net.dorvirel.punkrockersradio.links.Item;

/** Event which signalizes that the app stopped to play/stream a track. */
public final class PlaybackStopped {
  /** The stopped track. */
  public final Item track;

  /**
   * Single-value-constructor to the stopped {@link #track}.
   *
   * @param track the stopped track
   */
  public PlaybackStopped(Item track) {
    // Subscribers such as the mini player only reset the button to its play state on this event.
    this.track = track;
  }
}
