/*
 * Turns every received broadcast into a dismiss-notification request for the player service,
 * without reading the intent.
 */
package net.dorvirel.punkrockersradio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.dorvirel.punkrockersradio.service.PlayerService;

/** Broadcast receiver for dismissing a player notification. */
public final class Dismiss extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    // The received context is handed on so the service can be reached, and the last argument is
    // left null.
    PlayerService.Companion.send(context, PlayerService.Action.DISMISS_NOTIFICATION, null);
  }
}
