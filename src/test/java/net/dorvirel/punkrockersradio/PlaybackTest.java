/*
 * Checks playback control from the play button, the player area, the artwork, a media key and the
 * notification. playing and paused read the play button: while playing it is enabled and described
 * with the stop text, while paused with the play text, and it is disabled while a change is under
 * way. notification reads what the system holds under id 1, the id PlayerService posts with.
 */
package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageButton;

import net.dorvirel.punkrockersradio.service.PlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PlaybackTest extends RadioTestCase {
    private boolean playing() {
        ImageButton button = controller.get().findViewById(AppIds.ViewId.buttonPlay);
        // contentEquals compares the description as a CharSequence.
        return button.isEnabled() && controller.get().getString(R.string.stop).contentEquals(button.getContentDescription());
    }

    private boolean paused() {
        ImageButton button = controller.get().findViewById(AppIds.ViewId.buttonPlay);
        return button.isEnabled() && controller.get().getString(R.string.play).contentEquals(button.getContentDescription());
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void playButtonPlayerAreaAndArtworkToggleThePlayer() throws Exception {
        MainActivity activity = launch();
        runUntil(this::paused);
        ImageButton button = activity.findViewById(AppIds.ViewId.buttonPlay);
        button.performClick();
        // The button is disabled at once, before the stream reports playing.
        assertFalse(button.isEnabled());
        runUntil(this::playing);
        assertTrue(PlayerService.isServiceRunning());
        host.run(1000);
        assertTrue("the stream keeps playing", playing());
        // A click on the player fragment's view toggles playback too.
        activity.getSupportFragmentManager().findFragmentById(R.id.fragmentPlayer).getView().performClick();
        runUntil(this::paused);
        activity.findViewById(AppIds.ViewId.imageArtist).performClick();
        runUntil(this::playing);
    }

    @Test
    public void mediaKeyPlaysWhileTheServiceIsNotRunning() throws Exception {
        // Built without launch, and the next line checks that the service is still not running.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(PlayerService.isServiceRunning());
        // The media key is handled even then: onKeyDown returns true and playback follows.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        runUntil(this::playing);
    }

    @Test
    public void notificationActionTogglesAndDismissRemovesIt() throws Exception {
        launch();
        // While paused, notify posts the notification, so the manager holds it.
        runUntil(() -> notification() != null);
        Notification notification = notification();
        // While paused, the action offers play and the title is the app name.
        assertEquals(controller.get().getString(R.string.play), notification.actions[0].title.toString());
        assertEquals(controller.get().getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        // Sending the action's intent broadcasts to PlayOrPause, as tapping the action would.
        notification.actions[0].actionIntent.send();
        // While playing, the service's foreground notification shows the artist as its text.
        runUntil(() -> playing() && "Rusty Nails".equals(String.valueOf(
                shadowOf(shadowOf(host.service(PlayerService.class)).getLastForegroundNotification()).getContentText())));
        // the cover comes last in a load, and each step posts the notification again
        runUntil(() -> ((BitmapDrawable) shadowOf(host.service(PlayerService.class)).getLastForegroundNotification()
                .getLargeIcon().loadDrawable(controller.get())).getBitmap().getPixel(0, 0) == COVER_COLOR);
        Notification playingNotification = shadowOf(host.service(PlayerService.class)).getLastForegroundNotification();
        assertEquals(controller.get().getString(R.string.stop), playingNotification.actions[0].title.toString());
        // Once the info has loaded, the title is the show's name.
        assertEquals("Friday Pogo", shadowOf(playingNotification).getContentTitle().toString());
        // Removing the notification broadcasts to Dismiss, and the service then cancels it.
        notification.deleteIntent.send();
        host.run(100);
        assertNull(notification());
        // Robolectric keeps the intent inside the PendingIntent, which shows that tapping the
        // notification opens MainActivity.
        Intent content = shadowOf(playingNotification.contentIntent).getSavedIntent();
        assertNotNull(content.getComponent());
        assertEquals(MainActivity.class.getName(), content.getComponent().getClassName());
    }
}
