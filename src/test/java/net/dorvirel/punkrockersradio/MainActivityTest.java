package net.dorvirel.punkrockersradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.dorvirel.punkrockersradio.fragment.InfoFragment;
import net.dorvirel.punkrockersradio.fragment.PlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsInfoScreenAndMiniPlayer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PrrApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(InfoFragment.getTAG()));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PlayerFragment.getTAG()));
        assertEquals(View.VISIBLE, activity.findViewById(AppIds.ViewId.textArtist).getVisibility());
        assertNotNull(activity.findViewById(AppIds.ViewId.buttonPlay));
    }
}
