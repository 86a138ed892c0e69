package net.dorvirel.punkrockersradio.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.dorvirel.punkrockersradio.event.PlaybackStarted;
import net.dorvirel.punkrockersradio.event.PlaybackStopped;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    public static class Recorder {
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(PlaybackStarted event) {
            events.add(event);
        }

        @Subscribe
        public void on(PlaybackStopped event) {
            events.add(event);
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void register() {
        EventBus.getDefault().register(recorder);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(recorder);
    }

    private static Intent intent(PlayerService.Action action) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).setAction(action.name());
    }

    @Test
    public void startThenPlayOrPausePostsPlaybackStarted() {
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, intent(PlayerService.Action.START));
        service.create().startCommand(0, 1);
        assertTrue(PlayerService.isServiceRunning());
        assertTrue(recorder.events.get(recorder.events.size() - 1) instanceof PlaybackStopped);
        service.withIntent(intent(PlayerService.Action.PLAY_OR_PAUSE)).startCommand(0, 2);
        assertTrue(recorder.events.get(recorder.events.size() - 1) instanceof PlaybackStarted);
        service.destroy();
        assertFalse(PlayerService.isServiceRunning());
    }
}
