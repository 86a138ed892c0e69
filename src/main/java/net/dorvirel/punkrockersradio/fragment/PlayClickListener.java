package net.dorvirel.punkrockersradio.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;
import android.view.View;

import net.dorvirel.punkrockersradio.event.PlayToggleRequest;

/** Click listener of the play button: requests a play toggle and disables the button. */
final class PlayClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View it) {
    Log.i("TimerTest", "PlayerFragment.Click");
    // Posting without a track toggles whatever is current.
    org.greenrobot.eventbus.EventBus.getDefault().post(new PlayToggleRequest());
    Intrinsics.checkExpressionValueIsNotNull(it, "it");
    // Disabled until PlayerFragment receives PlaybackStarted or PlaybackStopped, which prevents
    // double toggles.
    it.setEnabled(false);
  }

  public static final PlayClickListener INSTANCE = new PlayClickListener();
}
