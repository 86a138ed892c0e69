package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import org.junit.Test;

public class ScheduleTest extends RadioTestCase {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private RecyclerView openSchedule(MainActivity activity) throws InterruptedException {
        ((NavigationView) activity.findViewById(AppIds.ViewId.navigationView)).getMenu().performIdentifierAction(R.id.nav_schedule, 0);
        host.run(50);
        RecyclerView list = activity.findViewById(AppIds.ViewId.listShows);
        runUntil(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void scheduleListsShowsExpandsOnTapAndAddsToCalendar() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = openSchedule(activity);
        View row = list.getChildAt(0);
        assertEquals("Friday Pogo", text(row, R.id.textTitle));
        assertEquals("with Dirk", text(row, R.id.textModerator));
        assertEquals("Fr. 03.05.", text(row, R.id.textDay));
        assertEquals("21:00 - 00:00", text(row, R.id.textTime));
        assertEquals("Warm up", text(row, R.id.textTeaser));
        assertNull(row.findViewById(R.id.textCalendar));

        row.findViewById(R.id.cardView).performClick();
        runUntil(() -> list.getChildAt(0).findViewById(R.id.textCalendar) != null);
        View expanded = list.getChildAt(0);
        assertEquals("Live sessions", text(expanded, R.id.textInfo));
        assertNull(list.getChildAt(1).findViewById(R.id.textCalendar));

        expanded.findViewById(R.id.textCalendar).performClick();
        host.run(50);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Friday Pogo", insert.getStringExtra("title"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(format.parse("2030-05-03 21:00:00").getTime(), insert.getLongExtra("beginTime", 0));
        assertEquals(format.parse("2030-05-04 00:00:00").getTime(), insert.getLongExtra("endTime", 0));
        assertTrue(requests.contains("GET /schedule"));
    }

    @Test
    public void aReloadedScheduleRedrawsChangedShowsAndAShowWithoutEndShowsItsStartOnly() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = openSchedule(activity);
        schedule = schedule.replace("\"Fast\"", "\"Short and fast\"").replace(",\"end\":\"2030-05-04 18:00:00\"", "");
        // a pull on the list loads the schedule again
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(activity.findViewById(AppIds.ViewId.swipeRefresh))).onRefresh();
        runUntil(() -> list.getChildCount() == 2 && text(list.getChildAt(1), R.id.textTeaser).equals("Short and fast"));
        assertEquals("16:00", text(list.getChildAt(1), R.id.textTime));
    }

    @Test
    public void comingBackToTheAppLoadsTheScheduleAgainAndStopsTheSpinner() throws Exception {
        MainActivity activity = launch();
        openSchedule(activity);
        controller.pause().stop();
        host.run(50);
        controller.restart().resume();
        SwipeRefreshLayout spinner = activity.findViewById(AppIds.ViewId.swipeRefresh);
        runUntil(() -> requests.stream().filter("GET /schedule"::equals).count() == 2 && !spinner.isRefreshing());
    }
}
