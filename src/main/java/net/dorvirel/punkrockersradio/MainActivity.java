/*
 * Hosts a drawer-navigated screen: one slot shows the info, schedule, last-songs or about
 * fragment, and a second slot holds the player fragment. Drawer taps and back presses go through
 * selectNavItem, which records the shown item in currentNavId and reuses fragments found by tag.
 * That id is saved and restored when the activity is recreated. While resumed, the activity is
 * subscribed to the EventBus: it runs rating and server loads on background threads and posts
 * their results, and it forwards play requests, links and intents to PlayerService or
 * startActivity on the main thread.
 */
package net.dorvirel.punkrockersradio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import net.dorvirel.punkrockersradio.event.IndexRange;
import net.dorvirel.punkrockersradio.event.IntentEvent;
import net.dorvirel.punkrockersradio.event.LinkClicked;
import net.dorvirel.punkrockersradio.event.LoadShowsRequest;
import net.dorvirel.punkrockersradio.event.LoadSongsRequest;
import net.dorvirel.punkrockersradio.event.PlayToggleRequest;
import net.dorvirel.punkrockersradio.event.PlayerStateRequest;
import net.dorvirel.punkrockersradio.event.ShowsLoaded;
import net.dorvirel.punkrockersradio.event.SongsLoaded;
import net.dorvirel.punkrockersradio.fragment.AboutFragment;
import net.dorvirel.punkrockersradio.fragment.InfoFragment;
import net.dorvirel.punkrockersradio.fragment.LastSongsFragment;
import net.dorvirel.punkrockersradio.fragment.PlayerFragment;
import net.dorvirel.punkrockersradio.fragment.ScheduleFragment;
import net.dorvirel.punkrockersradio.model.LastSong;
import net.dorvirel.punkrockersradio.model.Schedule;
import net.dorvirel.punkrockersradio.service.PlayerService;
import net.dorvirel.punkrockersradio.util.SongRatings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainActivity extends AppCompatActivity {
    /**
     * Bundle key under which currentNavId is saved and restored; it is set to "FRAGMENT" in the
     * static block.
     */
    private static String fragmentKey;
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Log tag, taken from the nested Companion class, so it reads
     * "net.dorvirel.punkrockersradio.MainActivity$Companion".
     */
    private static final String TAG;
    /**
     * Menu id of the fragment now in the main slot; it stays null until selectNavItem or a restore
     * sets it, and selectNavItem uses it to skip a reselection.
     */
    private Integer currentNavId;
    /**
     * Created on first use by _$_findCachedViewById; it maps a view id to the view found for it.
     */
    private HashMap viewCache;
    /**
     * Passes each drawer tap to selectNavItem and returns true so the tapped item is shown as
     * checked.
     */
    private final NavigationView.OnNavigationItemSelectedListener navItemListener = (NavigationView.OnNavigationItemSelectedListener) new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public final boolean onNavigationItemSelected(MenuItem menuItem) {
            Intrinsics.checkParameterIsNotNull(menuItem, "it");
            MainActivity.this.selectNavItem(menuItem.getItemId());
            return true;
        }
    };

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Runs on an EventBus background thread, so SongRatings can do I/O here; the IndexRange bounds
     * are passed through unchanged.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventBusMessage(IndexRange indexRange) throws IOException {
        Intrinsics.checkParameterIsNotNull(indexRange, "message");
        SongRatings.Companion.rateSong(this, indexRange.from, indexRange.to);
    }

    /**
     * Loads the song list from the given offset on a background thread, then posts the result as
     * SongsLoaded for subscribers such as the song list to pick up.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventBusMessage(LoadSongsRequest loadSongsRequest) {
        Intrinsics.checkParameterIsNotNull(loadSongsRequest, "message");
        EventBus.getDefault().post(new SongsLoaded(LastSong.Companion.loadFromServer(this, loadSongsRequest.offset)));
    }

    /**
     * Same pattern as the song load: it fetches the schedule off the main thread and answers with
     * a ShowsLoaded event.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onEventBusMessage(LoadShowsRequest loadShowsRequest) {
        Intrinsics.checkParameterIsNotNull(loadShowsRequest, "message");
        EventBus.getDefault().post(new ShowsLoaded(Schedule.Companion.loadFromServer(this)));
    }

    /**
     * Delivered on the main thread; the request's track goes to PlayerService as a Parcelable
     * extra with the PLAY_OR_PAUSE action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventBusMessage(PlayToggleRequest playToggleRequest) {
        Intrinsics.checkParameterIsNotNull(playToggleRequest, "message");
        PlayerService.Companion.send(getApplicationContext(), PlayerService.Action.PLAY_OR_PAUSE, (Parcelable) playToggleRequest.track);
    }

    /**
     * Asks PlayerService, with no payload, to report its current state; the service sends that
     * answer back on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventBusMessage(PlayerStateRequest playerStateRequest) {
        Intrinsics.checkParameterIsNotNull(playerStateRequest, "message");
        PlayerService.Companion.send(getApplicationContext(), PlayerService.Action.REQUEST_DATA, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventBusMessage(IntentEvent intentEvent) {
        Intrinsics.checkParameterIsNotNull(intentEvent, "message");
        startActivity(intentEvent.intent);
    }

    /**
     * Opens the clicked URL in whatever app handles ACTION_VIEW for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventBusMessage(LinkClicked linkClicked) {
        Intrinsics.checkParameterIsNotNull(linkClicked, "message");
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(linkClicked.url)));
    }

    /**
     * First closes the drawer in every case, then swaps the main slot only when the id differs
     * from currentNavId. For example, tapping Schedule twice builds the transaction once. An
     * existing fragment with the matching tag is reused before a new one is made.
     */
    private final void selectNavItem(int i) {
        FragmentTransaction beginTransaction;
        ((DrawerLayout) _$_findCachedViewById(AppIds.ViewId.drawer_layout)).closeDrawers();
        Integer num = this.currentNavId;
        // A null currentNavId, as on a fresh start, counts as different, so the first selection
        // always switches fragments.
        if (num == null || num.intValue() != i) {
            this.currentNavId = Integer.valueOf(i);

            Fragment findFragmentByTag;
            if (i == R.id.nav_schedule) {
                findFragmentByTag = getSupportFragmentManager().findFragmentByTag(ScheduleFragment.getTAG());
                if (findFragmentByTag == null) {
                    findFragmentByTag = new ScheduleFragment();
                }
                String tag = ScheduleFragment.getTAG();
                Intrinsics.checkExpressionValueIsNotNull(tag, "ScheduleFragment.TAG");
                replaceFragment(tag, findFragmentByTag);
            } else if (i == R.id.nav_lastsongs) {
                findFragmentByTag = getSupportFragmentManager().findFragmentByTag(LastSongsFragment.getTAG());
                if (findFragmentByTag == null) {
                    findFragmentByTag = new LastSongsFragment();
                }
                String tag = LastSongsFragment.getTAG();
                Intrinsics.checkExpressionValueIsNotNull(tag, "LastSongsFragment.TAG");
                replaceFragment(tag, findFragmentByTag);
            } else if (i == R.id.nav_about) {
                findFragmentByTag = getSupportFragmentManager().findFragmentByTag(AboutFragment.getTAG());
                if (findFragmentByTag == null) {
                    findFragmentByTag = new AboutFragment();
                }
                String tag = AboutFragment.getTAG();
                Intrinsics.checkExpressionValueIsNotNull(tag, "AboutFragment.TAG");
                replaceFragment(tag, findFragmentByTag);
            } else {
                findFragmentByTag = getSupportFragmentManager().findFragmentByTag(InfoFragment.getTAG());
                if (findFragmentByTag == null) {
                    findFragmentByTag = new InfoFragment();
                }
                beginTransaction = getSupportFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.fragmentMain, findFragmentByTag, InfoFragment.getTAG()).commit();
            }
        }
    }

    /**
     * Replaces whatever fragment is in R.id.fragmentMain and tags the new one with str, so a later
     * findFragmentByTag can find it again; nothing is added to the back stack.
     */
    private final void replaceFragment(String str, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentMain, fragment, str).commit();
    }

    /**
     * Looks each id up with findViewById once and keeps the result in viewCache. A null result is
     * stored too, but since get returns null, the next call looks that id up again.
     */
    private View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final void onBackPressed() {
        // Back first returns to the main (info) screen and checks its drawer item. For example,
        // from Schedule one press shows Info and a second press goes to the default handling. If
        // currentNavId is null, back also goes straight to the default handling.
        Integer num = this.currentNavId;
        int i = R.id.nav_main;
        if (num != null && i != num.intValue()) {
            selectNavItem(R.id.nav_main);
            ((NavigationView) _$_findCachedViewById(AppIds.ViewId.navigationView)).setCheckedItem(R.id.nav_main);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.v(TAG, "onCreate");
        setContentView(R.layout.activity_main);
        // Main and player fragments go in one transaction so both appear together; a recreated activity
        // keeps the fragments that the fragment manager restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "supportFragmentManager.beginTransaction()");
        Fragment infoFragment = new InfoFragment();
        transaction.replace(R.id.fragmentMain, infoFragment, InfoFragment.getTAG());
        Fragment playerFragment = new PlayerFragment();
        transaction.replace(R.id.fragmentPlayer, playerFragment, PlayerFragment.getTAG());
        if (bundle == null) transaction.commit();
        ((NavigationView) _$_findCachedViewById(AppIds.ViewId.navigationView)).setCheckedItem(R.id.nav_main);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(AppIds.ViewId.toolbar);
        // Installs the toolbar as the action bar; the home button enabled below is what
        // onOptionsItemSelected handles to open the drawer.
        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        ((NavigationView) _$_findCachedViewById(AppIds.ViewId.navigationView)).setNavigationItemSelectedListener(this.navItemListener);
    }

    /**
     * Unsubscribing here means no EventBus message reaches this activity while it is paused,
     * including load results posted in the meantime.
     */
    @Override
    public final void onPause() {
        Log.v(TAG, "onPause");
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        Log.v(TAG, "onResume");
        // Registers after super.onResume, so subscriptions pair with the unregister in onPause.
        // START is sent to PlayerService on every resume, not only the first.
        super.onResume();
        EventBus.getDefault().register(this);
        PlayerService.Companion.send(getApplicationContext(), PlayerService.Action.START, null);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Log.v(TAG, "onSaveInstanceState " + this.currentNavId);
        super.onSaveInstanceState(bundle);
        Integer num = this.currentNavId;
        // Nothing is saved while currentNavId is null, so a restore then falls back to nav_main.
        if (num != null) {
            int intValue = num.intValue();
            if (bundle != null) {
                bundle.putInt(fragmentKey, intValue);
            }
        }
    }

    @Override
    protected final void onRestoreInstanceState(Bundle bundle) {
        Log.v(TAG, "onRestoreInstanceState ");
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            // Falls back to nav_main when no id was saved. Because currentNavId already holds the
            // restored id, the selectNavItem call below matches it and only closes the drawer; the
            // fragment in the slot is the one the fragment manager restored.
            this.currentNavId = Integer.valueOf(bundle.getInt(fragmentKey, R.id.nav_main));
            Log.v(TAG, "onRestoreInstanceState " + this.currentNavId);
            Integer num = this.currentNavId;
            if (num == null) {
                Intrinsics.throwNpe();
            }
            selectNavItem(num.intValue());
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        // Only the home button is handled here, and it opens the drawer from the start edge; other
        // items go to the default handling.
        if (menuItem.getItemId() == android.R.id.home) {
            DrawerLayout drawerLayout = (DrawerLayout) _$_findCachedViewById(AppIds.ViewId.drawer_layout);
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Media play/pause, play and headset-hook keys are taken here only while PlayerService is
        // not running. They are turned into a play toggle, which starts playback through the
        // service.
        if (!PlayerService.isServiceRunning()) {
            if (i == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || i == KeyEvent.KEYCODE_MEDIA_PLAY || i == KeyEvent.KEYCODE_HEADSETHOOK) {
                onEventBusMessage(new PlayToggleRequest());
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    static {
        // Runs once when the class is loaded, before any instance uses TAG or fragmentKey.
        String name = Companion.getClass().getName();
        TAG = name;
        fragmentKey = "FRAGMENT";
    }
}
