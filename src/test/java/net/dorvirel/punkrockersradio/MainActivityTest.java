/*
 * Checks the main screen's navigation: the starting fragments, switching screens from the drawer,
 * the back key, the home button, recreation and the about link. choose picks a drawer entry, fails
 * if the menu does not handle it, and runs the host 50 ms so the fragment change is applied before
 * mainFragment reads the main container.
 */
package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import net.dorvirel.punkrockersradio.fragment.AboutFragment;
import net.dorvirel.punkrockersradio.fragment.InfoFragment;
import net.dorvirel.punkrockersradio.fragment.LastSongsFragment;
import net.dorvirel.punkrockersradio.fragment.PlayerFragment;
import net.dorvirel.punkrockersradio.fragment.ScheduleFragment;
import net.dorvirel.punkrockersradio.service.PlayerService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class MainActivityTest extends RadioTestCase {
    /**
     * The fragment in the main container, which is the one the drawer swaps.
     */
    private Fragment mainFragment() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentMain);
    }

    private void choose(int navId) throws InterruptedException {
        NavigationView navigation = controller.get().findViewById(AppIds.ViewId.navigationView);
        assertTrue(navigation.getMenu().performIdentifierAction(navId, 0));
        host.run(50);
    }

    @Test
    public void startShowsInfoScreenAndMiniPlayerAndStartsThePlayer() throws Exception {
        // Robolectric runs the app's real Application class here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PrrApplication);
        MainActivity activity = launch();
        assertTrue(mainFragment() instanceof InfoFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentPlayer) instanceof PlayerFragment);
        assertEquals(View.VISIBLE, activity.findViewById(AppIds.ViewId.textArtist).getVisibility());
        assertNotNull(activity.findViewById(AppIds.ViewId.buttonPlay));
        // Launching starts PlayerService, whose onCreate sets the running flag.
        assertTrue(PlayerService.isServiceRunning());
    }

    @Test
    public void drawerSwitchesScreensAndBackReturnsToMain() throws Exception {
        MainActivity activity = launch();
        choose(R.id.nav_schedule);
        assertTrue(mainFragment() instanceof ScheduleFragment);
        choose(R.id.nav_lastsongs);
        assertTrue(mainFragment() instanceof LastSongsFragment);
        // Back from last songs goes straight to the info screen, not to the schedule chosen before
        // it, so chosen screens do not stack.
        activity.onBackPressed();
        host.run(50);
        assertTrue(mainFragment() instanceof InfoFragment);
        NavigationView navigation = activity.findViewById(AppIds.ViewId.navigationView);
        // The drawer's checked entry follows back to the main entry.
        assertEquals(R.id.nav_main, navigation.getCheckedItem().getItemId());
    }

    @Test
    public void homeButtonOpensTheDrawer() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(AppIds.ViewId.drawer_layout);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        // android.R.id.home is the toolbar's home button; the activity must report it as handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Thirty steps of 20 ms give the drawer's open animation 600 ms.
        for (int i = 0; i < 30; i++) {
            host.run(20);
            drawer.computeScroll(); // what a drawn frame would do
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void chosenScreenSurvivesARestart() throws Exception {
        launch();
        choose(R.id.nav_lastsongs);
        // recreate destroys and rebuilds the activity, so the chosen screen must come back from
        // saved state.
        controller.recreate();
        host.run(50);
        assertTrue(mainFragment() instanceof LastSongsFragment);
        // After the rebuild, back still leads to the info screen.
        controller.get().onBackPressed();
        host.run(50);
        assertTrue(mainFragment() instanceof InfoFragment);
    }

    @Test
    public void aboutScreenLinkOpensTheWebsite() throws Exception {
        MainActivity activity = launch();
        choose(R.id.nav_about);
        assertTrue(mainFragment() instanceof AboutFragment);
        activity.findViewById(AppIds.ViewId.textUrl).performClick();
        host.run(50);
        // Robolectric records started activities instead of launching them, so the next one is the
        // view intent for the website.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.website_url), opened.getDataString());
    }
}
