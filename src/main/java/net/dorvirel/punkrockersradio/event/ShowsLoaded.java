package net.dorvirel.punkrockersradio.event;

import net.dorvirel.punkrockersradio.model.Show;

/** Event which signalizes that a list of shows has been loaded. */
public final class ShowsLoaded {
  /**
   * Single-value-constructor to {@link #shows}.
   *
   * @param shows the loaded shows. {@code null} if loading failed.
   */
  public ShowsLoaded(Show[] shows) {
    // A null array signals a failed load; subscribers show an error instead of clearing the list.
    this.shows = shows;
  }

  /** The loaded shows. {@code null} if loading failed. */
  public final Show[] shows;
}
