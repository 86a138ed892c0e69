/*
 * Tests PunkrockersRadioMedia on its own, without the activity or the service, through a listener
 * that records the subtitle at each stream change. Each case sets the base class's info response,
 * then starts a fresh media with subtitleOf and waits for the first recorded song. stopMedia stops
 * the last media so its polling ends with the test. The cases cover how the subtitle is chosen,
 * which number marks a new song, and whether the artwork outlives Glide's caches.
 */
package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dorvirel.punkrockersradio.links.MediaListener;
import net.dorvirel.punkrockersradio.links.PunkrockersRadioMedia;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MediaRulesTest extends RadioTestCase {
    /** The stream changes reported, each as the subtitle at that time. */
    private final List<String> newSongs = new CopyOnWriteArrayList<>();
    private PunkrockersRadioMedia media;

    private final MediaListener listener = new MediaListener() {
        @Override
        public MediaListener.InfoChanged currentInfo() {
            // Reports every part as changed, with the context flag unset.
            return new MediaListener.InfoChanged(true, true, true, false);
        }

        @Override
        public void onInfoChanged(MediaListener.InfoChanged info) {
            // Reports made before the title reads "Friday Pogo" are not counted.
            if (info.getStreamChanged() && media.getTitle().equals("Friday Pogo")) newSongs.add(media.getSubtitle());
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }
    };

    @After
    public void stopMedia() {
        if (media != null) media.stop();
    }

    private String subtitleOf(String info) throws InterruptedException {
        // Set before the media is made, so its first poll already gets this info.
        this.info = info;
        // Stops the media of an earlier call, so only one media polls at a time.
        if (media != null) media.stop();
        newSongs.clear();
        media = new PunkrockersRadioMedia(RuntimeEnvironment.getApplication(), listener);
        // unfollow is what PlayerService calls to start a media that is not followed.
        media.unfollow();
        runUntil(() -> newSongs.size() == 1);
        return newSongs.get(0);
    }

    @Test
    public void subtitleIsTheArtistElseTheBandButNeverFalse() throws Exception {
        assertEquals("Rusty Nails", subtitleOf(info(1, 11, "Rusty Nails", "Broken Radio")));
        // A blank artist falls back to the band, which is swapped into the JSON here.
        assertEquals("Gutter Saints", subtitleOf(info(1, 11, " ", "No Future").replace("\"band\":\" \"", "\"band\":\"Gutter Saints\"")));
        // An empty artist with the band "false" gives an empty subtitle, not the word "false".
        assertEquals("", subtitleOf(info(1, 11, "", "No Future").replace("\"band\":\"\"", "\"band\":\"false\"")));
    }

    @Test
    public void aNewSongIsTheStreamSongIdChanging() throws Exception {
        subtitleOf(info(1, 11, "Rusty Nails", "Broken Radio"));
        // Only the second number changes and the first stays 1, so no new song is reported.
        info = info(1, 12, "Gutter Saints", "No Future");
        host.run(4000); // past the next poll, three seconds after the last
        assertEquals(1, newSongs.size());
        // The first number, the stream song's id, changes from 1 to 2, so a new song is reported.
        info = info(2, 12, "Gutter Saints", "No Future");
        runUntil(() -> newSongs.size() == 2);
        assertEquals("Gutter Saints", newSongs.get(1));
    }

    @Test
    public void artworkStaysValidAfterGlideLetsGoOfItsCaches() throws Exception {
        subtitleOf(info(1, 11, "Rusty Nails", "Broken Radio"));
        // Waits until the cover has loaded into the artwork.
        runUntil(() -> media.getArtwork().getPixel(0, 0) == COVER_COLOR);
        host.run(200); // the media has cleared its Glide request
        for (int i = 0; i < 2; i++) { // as when the system asks to trim memory: cache to pool, then the pool
            Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
            host.run(50);
        }
        Bitmap artwork = media.getArtwork();
        // The artwork must still be usable: not recycled, drawable onto a canvas, accepted by a
        // notification, and still the cover color.
        assertFalse(artwork.isRecycled());
        new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).drawBitmap(artwork, 0, 0, null);
        new NotificationCompat.Builder(RuntimeEnvironment.getApplication(), "player").setLargeIcon(artwork).build();
        assertEquals(COVER_COLOR, artwork.getPixel(0, 0));
    }
}
