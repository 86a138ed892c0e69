package net.dorvirel.punkrockersradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Stand-in for the parts of Android that Robolectric leaves to its user: the host that starts each
 * service the app asks for and lets time pass on the main looper, and the audio device (an MP3
 * decoder by name and an AudioTrack that plays in real time). Not part of the app.
 */
public final class AndroidHost {
    private static final String DECODER = "stand-in.audio.mpeg.decoder";

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Registers the audio device's decoder: it takes MPEG audio and gives one block of silence a frame. */
    public static void installAudioDevice() {
        // The decoder list is cached once queried, so clearing it lets the codec added below be
        // found.
        MediaCodecUtil.clearDecoderInfoCache();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(DECODER).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build())
                .build());
        // Consumes all input and writes a block of zeros only when input was present, so an empty
        // buffer yields no output.
        ShadowMediaCodec.addDecoder(DECODER, new ShadowMediaCodec.CodecConfig(1024, 4608, (in, out) -> {
            if (in.hasRemaining()) {
                in.position(in.limit());
                out.put(new byte[4608]);
            }
        }));
    }

    /** Starts each service that the app asked for, as Android would: created once, then given each intent. */
    @SuppressWarnings("unchecked")
    public void startServices() {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent;
        // Loops until the queue is empty, so a service started during a start is handled in the
        // same call.
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    // Created once per class name; later intents for it only get startCommand.
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, services.size());
        }
    }

    /** Lets the given real time pass in small steps, running the main looper and the services' starts. */
    public void run(long millis) throws InterruptedException {
        // Wall-clock time, because network and audio threads run in real time.
        long end = System.currentTimeMillis() + millis;
        do {
            startServices();
            // Sleeping for real lets background threads work; then the looper clock moves on by
            // the same 20 ms, so both stay in step.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
        // Handles starts asked for in the last step, so none is left pending.
        startServices();
    }

    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    public void stopServices() {
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        // Cleared so a later start creates the services anew.
        services.clear();
    }

    /** An AudioTrack that plays the frames written to it in real time, not all at once. */
    @Implements(AudioTrack.class)
    public static class PacedAudioTrack extends ShadowAudioTrack {
        @RealObject private AudioTrack track;
        private long startedAt;
        private int played;

        @Implementation
        @Override
        protected void play() {
            super.play();
            // Set back by the frames already played, so a resume continues from there. For
            // example, 22050 frames at 44100 Hz moves the start back by 500 ms.
            startedAt = SystemClock.uptimeMillis() - played * 1000L / track.getSampleRate();
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                // Frames due by elapsed time. For example, 200 ms at 44100 Hz gives 8820 frames.
                long due = (SystemClock.uptimeMillis() - startedAt) * track.getSampleRate() / 1000;
                // Never past what was written. When not playing, the head stays where it stopped.
                played = (int) Math.min(super.getPlaybackHeadPosition(), due);
            }
            return played;
        }
    }
}
