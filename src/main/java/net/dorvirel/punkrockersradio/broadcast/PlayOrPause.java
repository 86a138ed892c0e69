/*
 * Forwards every received broadcast to the player service as a play-or-pause toggle; the intent
 * itself is never read.
 */
package net.dorvirel.punkrockersradio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.dorvirel.punkrockersradio.service.PlayerService;

/** Broadcast receiver to toggle playback. */
public final class PlayOrPause extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    // Same call shape as the dismiss receiver; only the action sent differs.
    PlayerService.Companion.send(context, PlayerService.Action.PLAY_OR_PAUSE, null);
  }
}
