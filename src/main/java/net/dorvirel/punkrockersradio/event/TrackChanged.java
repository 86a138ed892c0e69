package net.dorvirel.punkrockersradio.event;

import net.dorvirel.punkrockersradio.links.Item;

/**
 * Event which signalizes that the track has changed.
 */
public final class TrackChanged {
  /** Single-value-constructor to {@link #track}. */
  public TrackChanged(Item track) {
    // The track may be null; PlayerFragment then clears the title and playing texts.
    this.track = track;
  }

  /** The new track. */
  public final Item track;
}
