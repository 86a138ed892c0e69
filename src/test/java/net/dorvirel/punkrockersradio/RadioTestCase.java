package net.dorvirel.punkrockersradio;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.bumptech.glide.Glide;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app against a MockWebServer where the URL strings point, answering as the radio server
 * does; the tests change what it reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidHost.PacedAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class RadioTestCase {
    protected final MockWebServer server = new MockWebServer();
    protected final AndroidHost host = new AndroidHost();
    protected volatile String info = info(100, 11, "Rusty Nails", "Broken Radio");
    protected volatile String gigs = "{\"dates\":[{\"id\":1,\"start\":\"2030-05-01\",\"end\":\"2030-05-03\",\"town\":\"Berlin\","
            + "\"venue\":\"SO36\",\"festival\":\"Punk Days\",\"link\":\"https://gig.example.org/1\"}]}";
    protected volatile String schedule = "[{\"title\":\"Friday Pogo\",\"moderator\":\"Dirk\",\"teaser\":\"Warm up\",\"info\":\"Live sessions\","
            + "\"image\":\"http://localhost:8089/image/b.png\",\"start\":\"2030-05-03 21:00:00\",\"end\":\"2030-05-04 00:00:00\"},"
            + "{\"title\":\"Hardcore Hour\",\"moderator\":\"Mila\",\"teaser\":\"Fast\",\"info\":\"Hardcore\","
            + "\"image\":\"http://localhost:8089/image/c.png\",\"start\":\"2030-05-04 16:00:00\",\"end\":\"2030-05-04 18:00:00\"}]";
    /** Paths answered with an HTTP error. */
    protected final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Each request received, as "METHOD path". */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    protected ActivityController<MainActivity> controller;
    protected static final int COVER_COLOR = 0xFF3366CC;

    public static String info(int streamId, int songId, String artist, String song) {
        return "{\"show\":\"Friday Pogo\",\"band\":\"" + artist + "\",\"song\":\"" + song + "\",\"title\":\"" + artist + " - " + song
                + "\",\"bio\":\"Bio of " + artist + "\\nfrom Hamburg\",\"image\":\"http://localhost:8089/image/a.png\","
                + "\"identifier\":{\"website\":\"https://band.example.org\",\"facebook\":\"bandpage\",\"myspace\":\"x\"},"
                + "\"last_title\":{\"ServerSong\":{\"id\":" + songId + ",\"artist\":\"" + artist + "\",\"title\":\"" + song
                + "\"},\"StreamSong\":{\"id\":" + streamId + "}}}";
    }

    @Before
    public void startServer() throws IOException {
        // a new process: Glide's singleton would keep an earlier test's caches, with the cover re-encoded
        Glide.tearDown();
        AndroidHost.installAudioDevice();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(8089);
    }

    @After
    public void stopAll() throws IOException {
        if (controller != null) controller.pause().stop().destroy();
        host.stopServices();
        server.shutdown();
    }

    protected MainActivity launch() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host.run(100);
        return controller.get();
    }

    /** Runs the host until the condition holds, failing after ten seconds. */
    protected void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) host.run(20);
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met in time");
    }

    protected MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        requests.add(request.getMethod() + " " + path);
        for (String failed : failing) {
            if (path.startsWith(failed)) return new MockResponse().setResponseCode(500);
        }
        if (path.startsWith("/info")) {
            return request.getMethod().equals("HEAD")
                    ? new MockResponse().setHeader("Content-Length", info.getBytes().length) : json(info);
        } else if (path.startsWith("/stream")) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0x64;
            Buffer body = new Buffer();
            for (int i = 0; i < 2000; i++) body.write(frame);
            return new MockResponse().setHeader("Content-Type", "audio/mpeg").setBody(body);
        } else if (path.startsWith("/gigs")) {
            return json(gigs);
        } else if (path.startsWith("/lastsongs")) {
            int count = Integer.parseInt(path.substring(path.indexOf('=') + 1));
            StringBuilder songs = new StringBuilder("[");
            for (int i = 0; i < count; i++) {
                songs.append(i == 0 ? "" : ",").append("{\"id\":").append(11 + i).append(",\"date\":\"2020-01-01 12:")
                        .append(String.format("%02d", 59 - i)).append(":00\",\"band\":\"Band ").append(i)
                        .append("\",\"song\":\"Song ").append(i).append("\"}");
            }
            return json(songs.append("]").toString());
        } else if (path.startsWith("/schedule")) {
            return json(schedule);
        } else if (path.startsWith("/rate")) {
            return json("{}");
        } else if (path.startsWith("/image")) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) image.setRGB(x % 8, x / 8, COVER_COLOR);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
