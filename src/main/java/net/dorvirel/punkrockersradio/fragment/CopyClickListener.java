package net.dorvirel.punkrockersradio.fragment;

import android.view.View;

import net.dorvirel.punkrockersradio.event.LinkClicked;

/**
 * Click listener which posts the clicked view's content description as {@link LinkClicked}.
 */
final class CopyClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View it) {
    // The content description must be non-null, or toString throws; it carries the url.
    org.greenrobot.eventbus.EventBus.getDefault().post(new LinkClicked(it.getContentDescription().toString()));
  }

  /**
   * There is one shared stateless instance, so views reuse it without allocation.
   */
  public static final CopyClickListener INSTANCE = new CopyClickListener();
}
