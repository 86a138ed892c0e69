package net.dorvirel.punkrockersradio.event;

/** Event which fires when a web link was clicked. */
public final class LinkClicked {
  /** Single-value-constructor to the clicked url. */
  public LinkClicked(String url) {
    // The url is stored as passed; it may be null if the caller passes null.
    this.url = url;
  }

  /** The clicked url. */
  public final String url;
}
