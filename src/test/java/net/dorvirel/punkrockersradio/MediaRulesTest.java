package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertEquals;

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
            return new MediaListener.InfoChanged(true, true, true, false);
        }

        @Override
        public void onInfoChanged(MediaListener.InfoChanged info) {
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
        this.info = info;
        if (media != null) media.stop();
        newSongs.clear();
        media = new PunkrockersRadioMedia(RuntimeEnvironment.getApplication(), listener);
        media.unfollow();
        runUntil(() -> newSongs.size() == 1);
        return newSongs.get(0);
    }

    @Test
    public void subtitleIsTheArtistElseTheBandButNeverFalse() throws Exception {
        assertEquals("Rusty Nails", subtitleOf(info(1, 11, "Rusty Nails", "Broken Radio")));
        assertEquals("Gutter Saints", subtitleOf(info(1, 11, " ", "No Future").replace("\"band\":\" \"", "\"band\":\"Gutter Saints\"")));
        assertEquals("", subtitleOf(info(1, 11, "", "No Future").replace("\"band\":\"\"", "\"band\":\"false\"")));
    }

    @Test
    public void aNewSongIsTheStreamSongIdChanging() throws Exception {
        subtitleOf(info(1, 11, "Rusty Nails", "Broken Radio"));
        info = info(1, 12, "Gutter Saints", "No Future");
        host.run(4000); // past the next poll, three seconds after the last
        assertEquals(1, newSongs.size());
        info = info(2, 12, "Gutter Saints", "No Future");
        runUntil(() -> newSongs.size() == 2);
        assertEquals("Gutter Saints", newSongs.get(1));
    }
}
