package net.dorvirel.punkrockersradio.event;

import android.content.Intent;

/**
 * Event which wraps an intent to be observed.
 */
public final class IntentEvent {
  /** The wrapped intent. */
  public final Intent intent;

  /**
   * Single-value-constructor to the wrapped {@link #intent}.
   *
   * @param intent intent to wrap
   */
  public IntentEvent(Intent intent) {
    // The intent is wrapped unchanged so it can travel over the event bus.
    this.intent = intent;
  }
}
