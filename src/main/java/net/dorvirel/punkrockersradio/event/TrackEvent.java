package net.dorvirel.punkrockersradio.event;

import net.dorvirel.punkrockersradio.links.Item;

/**
 * Event which refers to one track.
 */
public final class TrackEvent {
  /** The track. */
  public final Item track;

  /**
   * Init-constructor to the {@link #track}.
   *
   * @param track the track
   */
  public TrackEvent(Item track) {
    // The reference is stored as given; callers sharing one Item see later changes to it.
    this.track = track;
  }
}
