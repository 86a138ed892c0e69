package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.dorvirel.punkrockersradio.adapter.GigDiffCallback;
import net.dorvirel.punkrockersradio.adapter.InfiniteScrollListener;
import net.dorvirel.punkrockersradio.adapter.LinkDiffCallback;
import net.dorvirel.punkrockersradio.adapter.ShowAdapter;
import net.dorvirel.punkrockersradio.adapter.ShowDiffCallback;
import net.dorvirel.punkrockersradio.adapter.SongAdapter;
import net.dorvirel.punkrockersradio.adapter.SongDiffCallback;
import net.dorvirel.punkrockersradio.event.LoadSongsRequest;
import net.dorvirel.punkrockersradio.links.MediaLink;
import net.dorvirel.punkrockersradio.model.Gig;
import net.dorvirel.punkrockersradio.model.LastSong;
import net.dorvirel.punkrockersradio.model.Show;
import net.dorvirel.punkrockersradio.util.PreferencesStore;
import net.dorvirel.punkrockersradio.util.SongRatings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static MediaLink[] links(String json) {
        Gson gson = new GsonBuilder().registerTypeAdapter(MediaLink[].class, new MediaLink.MediaLinkArrayDeserializer()).create();
        return gson.fromJson(json, MediaLink[].class);
    }

    private static Show show(String title, Date start) {
        Show show = new Show();
        show.setTitle(title);
        show.setStart(start);
        return show;
    }

    private static LastSong song(int id, Date date, String title) {
        LastSong song = new LastSong();
        song.setId(id);
        song.setDate(date);
        song.setSong(title);
        return song;
    }

    @Test
    public void mediaLinksTakeTheKnownKeysAndMakeFacebookIdsUrls() {
        MediaLink[] parsed = links("{\"website\":\"https://band.example.org\",\"myspace\":\"x\",\"facebook\":\"bandpage\","
                + "\"last-fm\":\"https://last.example/b\",\"bandcamp\":\"https://b.example\",\"discogs\":\"https://d.example\",\"dorvirel\":\"https://o.example\"}");
        assertEquals(6, parsed.length);
        assertEquals(MediaLink.LinkType.WEBSITE, parsed[0].type);
        assertEquals("https://www.facebook.com/bandpage", parsed[1].getUrl());
        assertEquals(MediaLink.LinkType.LASTFM, parsed[2].type);
        assertEquals(MediaLink.LinkType.DORVIREL, parsed[5].type);
        assertEquals("https://facebook.com/page", links("{\"facebook\":\"https://facebook.com/page\"}")[0].getUrl());
        assertEquals("bandpage", links("{\"website\":\"bandpage\"}")[0].getUrl());
        assertNull("not an object", links("[\"https://band.example.org\"]"));
        assertNull("a value that is no string", links("{\"website\":{\"url\":\"x\"}}"));
    }

    @Test
    public void gigDatesShowTheYearOnceAndThePlaceIsTheFestivalFirst() throws Exception {
        Gig gig = new Gig();
        gig.setStart(format.parse("2030-05-01 00:00"));
        gig.setEnd(format.parse("2030-05-03 00:00"));
        gig.setVenue("SO36");
        assertTrue(gig.getHasMultipleDays());
        assertEquals("Mi., 01.05. - Fr., 03.05.2030", gig.getFullDate());
        assertEquals("SO36", gig.getPlace());
        gig.setFestival("Punk Days");
        assertEquals("Punk Days", gig.getPlace());
        gig.setEnd(format.parse("2030-05-01 00:00"));
        assertFalse(gig.getHasMultipleDays());
        assertEquals("Mi., 01.05.2030", gig.getFullDate());
        gig.setEnd(null);
        assertFalse(gig.getHasMultipleDays());
    }

    @Test
    public void showStaysExpandedAcrossReloadsAndTheAdapterPicksItsLayout() throws Exception {
        Date start = format.parse("2030-05-03 21:00");
        show("Rules Pogo", start).setExpanded(true);
        assertTrue("a reloaded show with the same title and start", show("Rules Pogo", start).getExpanded());
        assertFalse(show("Rules Pogo", format.parse("2030-05-10 21:00")).getExpanded());
        ShowAdapter adapter = new ShowAdapter();
        adapter.submitList(Arrays.asList(show("Rules Pogo", start), show("Rules Hour", start)));
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
    }

    @Test
    public void songsOfTodayShowTheTimeAndOlderOnesTheDayToo() throws Exception {
        SongAdapter adapter = new SongAdapter();
        Date today = new Date(ShadowSystem.currentTimeMillis()); // the app's clock
        adapter.submitList(Arrays.asList(song(901, today, "Now"), song(902, format.parse("2020-01-02 13:45"), "Then")));
        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        TextView time = holder.itemView.findViewById(R.id.textTime);
        assertEquals(new SimpleDateFormat("HH:mm").format(today), time.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("13:45 (02.01.)", time.getText().toString());
    }

    @Test
    public void diffCallbacksCompareWhatIdentifiesAnItem() throws Exception {
        Gig gig = new Gig();
        gig.setId(1);
        gig.setTown("Berlin");
        Gig moved = new Gig();
        moved.setId(1);
        moved.setTown("Hamburg");
        GigDiffCallback gigs = new GigDiffCallback();
        assertTrue(gigs.areItemsTheSame(gig, moved) && gigs.areContentsTheSame(gig, moved));
        moved.setId(2);
        assertFalse(gigs.areItemsTheSame(gig, moved));

        LinkDiffCallback links = new LinkDiffCallback();
        MediaLink website = new MediaLink("https://a.example", MediaLink.LinkType.WEBSITE);
        assertTrue(links.areItemsTheSame(website, new MediaLink("https://a.example", MediaLink.LinkType.DORVIREL)));
        assertFalse(links.areContentsTheSame(website, new MediaLink("https://b.example", MediaLink.LinkType.WEBSITE)));

        ShowDiffCallback shows = new ShowDiffCallback();
        Date start = format.parse("2030-05-03 21:00");
        assertTrue(shows.areItemsTheSame(show("Diff Pogo", start), show("Diff Pogo", new Date(start.getTime()))));
        assertFalse(shows.areContentsTheSame(show("Diff Pogo", start), show("Diff Pogo", new Date(start.getTime() + 1))));

        SongDiffCallback songs = new SongDiffCallback();
        LastSong played = song(903, start, "Again");
        LastSong replayed = song(904, start, "Again");
        assertTrue(songs.areItemsTheSame(played, replayed) && songs.areContentsTheSame(played, replayed));
        SongRatings.Companion.getRatings().put(904, 5);
        assertFalse("a new rating rebinds the row", songs.areContentsTheSame(played, replayed));
        assertFalse(songs.areItemsTheSame(played, song(903, start, "Other")));
    }

    public static class Requests {
        final List<Integer> limits = new ArrayList<>();

        @Subscribe
        public void on(LoadSongsRequest request) {
            limits.add(request.offset);
        }
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
    }

    @Test
    public void scrollingToTheEndAsksForFiveMoreUnlessLoadingOrOnTheLastPage() throws Exception {
        Requests requests = new Requests();
        EventBus.getDefault().register(requests);
        try {
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            SongAdapter adapter = new SongAdapter();
            List<LastSong> items = new ArrayList<>();
            for (int i = 0; i < 40; i++) items.add(song(910 + i, new Date(i * 60000L), "Song " + i));
            adapter.submitList(items);
            list.setAdapter(adapter);
            layOut(list);
            InfiniteScrollListener listener = new InfiniteScrollListener();
            listener.onScrolled(list, 0, 10);
            assertTrue(list.getChildCount() > 0);
            assertTrue("not at the end yet", requests.limits.isEmpty());
            list.scrollToPosition(39);
            layOut(list);
            listener.onScrolled(list, 0, 10);
            listener.onScrolled(list, 0, 10);
            assertEquals(Arrays.asList(20, 25), requests.limits);
            listener.loading = true;
            listener.onScrolled(list, 0, 10);
            listener.loading = false;
            listener.lastPage = true;
            listener.onScrolled(list, 0, 10);
            assertEquals(2, requests.limits.size());
        } finally {
            EventBus.getDefault().unregister(requests);
        }
    }

    @Test
    public void songRatingsComeFromTheStoredJson() {
        PreferencesStore prefs = PrrApplication.Companion.getPrefs();
        String stored = prefs.ratings.getValue(prefs, PreferencesStore.properties[1]);
        try {
            prefs.ratings.setValue(prefs, PreferencesStore.properties[1], "{\"5\":3,\"8\":1}");
            assertEquals(Integer.valueOf(3), SongRatings.Companion.loadRatings().get(5));
            prefs.ratings.setValue(prefs, PreferencesStore.properties[1], "not json");
            assertTrue(SongRatings.Companion.loadRatings().isEmpty());
            assertNull(SongRatings.Companion.getRating(null));
        } finally {
            prefs.ratings.setValue(prefs, PreferencesStore.properties[1], stored);
        }
    }
}
