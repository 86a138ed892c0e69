package net.dorvirel.punkrockersradio.fragment;

import android.view.View;

import net.dorvirel.punkrockersradio.event.PlayToggleRequest;

/** Click listener of the player area: requests a play toggle. */
final class PlayRequestClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View it) {
    // Unlike the play button, this leaves the view enabled.
    org.greenrobot.eventbus.EventBus.getDefault().post(new PlayToggleRequest());
  }

  public static final PlayRequestClickListener INSTANCE = new PlayRequestClickListener();
}
