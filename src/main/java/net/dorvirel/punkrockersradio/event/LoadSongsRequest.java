package net.dorvirel.punkrockersradio.event;

/** Request to load more last songs items. */
public final class LoadSongsRequest {
  /**
   * Single-value-constructor to the requested index offset.
   *
   * @param offset the requested offset
   */
  public LoadSongsRequest(int offset) {
    // LastSongsFragment passes the scroll listener's itemLimit here as the offset.
    this.offset = offset;
  }

  /** The requested offset. */
  public final int offset;
}
