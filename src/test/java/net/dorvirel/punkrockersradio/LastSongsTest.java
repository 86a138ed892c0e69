/*
 * Drives the last-songs screen through the navigation drawer and checks its loading, refresh,
 * paging and error handling against the request log. open launches the activity, picks the menu
 * entry and keeps the list view. count counts exact request lines such as "GET
 * /lastsongs?count=15", which shows how many songs each load asked for.
 */
package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import net.dorvirel.punkrockersradio.event.TrackChanged;
import net.dorvirel.punkrockersradio.util.SongRatings;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LastSongsTest extends RadioTestCase {
    private RecyclerView list;

    private void open() throws InterruptedException {
        MainActivity activity = launch();
        ((NavigationView) activity.findViewById(AppIds.ViewId.navigationView)).getMenu().performIdentifierAction(R.id.nav_lastsongs, 0);
        // Gives the fragment change 50 ms to take effect before the list is looked up.
        host.run(50);
        list = activity.findViewById(AppIds.ViewId.listSongs);
    }

    private int count(String request) {
        return (int) requests.stream().filter(request::equals).count();
    }

    @Test
    public void lastSongsShowStoredRatingsRefreshLoadMoreAndReloadOnTrackChange() throws Exception {
        // A rating stored before the screen opens must show on song 12's row without any request.
        SongRatings.Companion.getRatings().put(12, 3);
        open();
        // The first load asks for 15 songs; more than two children means the rows checked below
        // are laid out.
        runUntil(() -> list.getAdapter().getItemCount() == 15 && list.getChildCount() > 2);
        assertEquals(1, count("GET /lastsongs?count=15"));
        View second = list.getChildAt(1);
        assertEquals("Song 1", ((TextView) second.findViewById(R.id.textSong)).getText().toString());
        assertEquals("Band 1", ((TextView) second.findViewById(R.id.textBand)).getText().toString());
        assertEquals("12:58 (01.01.)", ((TextView) second.findViewById(R.id.textTime)).getText().toString());
        AppCompatRatingBar rated = second.findViewById(R.id.ratingBar);
        assertEquals(View.VISIBLE, rated.getVisibility());
        assertEquals(3, rated.getProgress());
        // A song with no stored rating hides its bar but keeps its space, because it is INVISIBLE,
        // not GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.ratingBar).getVisibility());

        SwipeRefreshLayout swipe = controller.get().findViewById(AppIds.ViewId.swipeRefresh);
        // The listener is a private field, so it is read by reflection and called the way a swipe
        // gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A refresh reloads the same 15 songs rather than adding more.
        runUntil(() -> count("GET /lastsongs?count=15") == 2 && !swipe.isRefreshing());

        // Reaching the last of the 15 rows loads 5 more, and the request asks for all 20 from the
        // start.
        list.scrollToPosition(14);
        runUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(1, count("GET /lastsongs?count=20"));

        // A track change reloads at the current size of 20, even with a null media in the event.
        EventBus.getDefault().post(new TrackChanged(null));
        runUntil(() -> count("GET /lastsongs?count=20") == 2);
    }

    @Test
    public void failedLoadShowsAMessageAndStopsRefreshing() throws Exception {
        failing.add("/lastsongs");
        open();
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(controller.get().getString(R.string.lastsongs_loading_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) controller.get().findViewById(AppIds.ViewId.swipeRefresh)).isRefreshing());
        // The list stays empty. At least one request is made, and more if the screen retries.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(count("GET /lastsongs?count=15") >= 1);
    }
}
