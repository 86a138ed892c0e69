package net.dorvirel.punkrockersradio.event;

/** Event which signalizes that an item in a list has changed. */
public final class ItemChanged {
  /** Single-value-constructor to the changed index. */
  public ItemChanged(int position) {
    // The position is not bounds-checked here; subscribers use it as an adapter index.
    this.position = position;
  }

  /** The position of the changed item. */
  public final int position;
}
