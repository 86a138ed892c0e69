package net.dorvirel.punkrockersradio.event;

/** Event which carries an index range. */
public final class IndexRange {
  /** Start of the range. */
  public final int from;

  /** End of the range. */
  public final int to;

  /**
   * Init-constructor.
   *
   * @param from range start
   * @param to range end
   */
  public IndexRange(int from, int to) {
    // No ordering between from and to is enforced; either may be larger.
    this.from = from;
    this.to = to;
  }
}
