package net.dorvirel.punkrockersradio.event;

import net.dorvirel.punkrockersradio.links.MediaSource;

/** Event which requests a start/pause toggling of the player. */
public final class PlayToggleRequest {
  /**
   * Null means toggle whatever is current rather than switch to a specific track.
   */
  public final MediaSource track;

  /**
   * Constructor with optional track to play.
   *
   * @param track optional the desired track
   */
  public PlayToggleRequest(MediaSource track) {
    this.track = track;
  }

  /**
   * Request to toggle without a specific track.
   */
  public PlayToggleRequest() {
    // Delegates with null, so both constructors leave track set, possibly to null.
    this(null);
  }
}
