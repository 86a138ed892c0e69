package net.dorvirel.punkrockersradio.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;

import net.dorvirel.punkrockersradio.AppIds;
import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.adapter.InfiniteScrollListener;
import net.dorvirel.punkrockersradio.adapter.SongAdapter;
import net.dorvirel.punkrockersradio.event.IndexRange;
import net.dorvirel.punkrockersradio.event.LoadSongsRequest;
import net.dorvirel.punkrockersradio.event.SongsLoaded;
import net.dorvirel.punkrockersradio.event.TrackChanged;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment which shows last played songs.
 *
 * <p>Shows loading progress while fetching songs. Shows a recyclerview which can load more songs
 * while scrolling down (infinite scrolling).
 */
public final class LastSongsFragment extends androidx.fragment.app.Fragment {
  /**
   * Called to do initial creation of a fragment.
   *
   * @param savedInstanceState app's current state
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
  }

  /**
   * Called to have the fragment instantiate its user interface view.
   *
   * @param inflater the {@link LayoutInflater android widget inflater} allowing to instantiate
   *     views
   * @param container android app view parent view the inflated view is to be attached to
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_lastsongs, container, false);
  }

  /** Called when the fragment is attached to a context. */
  @Override
  public final void onAttach(Context context) {
    // This only delegates to super.
    super.onAttach(context);
  }

  private final SongAdapter adapter = new SongAdapter();
  /**
   * When a loaded batch has 500 or more songs, the scroll listener is marked as on its last page.
   */
  private final int pageSize = 500;
  /**
   * The listener holds the loading and lastPage flags and the itemLimit used as the request
   * offset.
   */
  private final InfiniteScrollListener scrollListener = new InfiniteScrollListener();

  /**
   * Called immediately after {@link #onCreateView} has returned.
   *
   * @param view view returned by {@link #onCreateView}
   * @param savedInstanceState app's current state
   */
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Called when the fragment's activity has been created.
   *
   * @param savedInstanceState app's current state
   */
  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    LinearLayoutManager llm = new LinearLayoutManager(getContext());
    llm.setOrientation(LinearLayoutManager.VERTICAL);

    // This must run after the view exists; the null check throws if the list is not found.
    RecyclerView list = (RecyclerView) findCachedView(AppIds.ViewId.listSongs);
    Intrinsics.checkExpressionValueIsNotNull(list, "listSongs");
    list.setLayoutManager(llm);

    RecyclerView list1 = (RecyclerView) findCachedView(AppIds.ViewId.listSongs);
    Intrinsics.checkExpressionValueIsNotNull(list1, "listSongs");
    list1.setAdapter(adapter);

    androidx.fragment.app.FragmentActivity activity = getActivity();
    if (activity != null) activity.setTitle(getString(R.string.menu_lastsongs));

    RecyclerView list2 = (RecyclerView) findCachedView(AppIds.ViewId.listSongs);
    // Scrolling near the end triggers further loads through this listener.
    list2.addOnScrollListener(scrollListener);

    SwipeRefreshLayout pullRefresh = (SwipeRefreshLayout) findCachedView(AppIds.ViewId.swipeRefresh);
    pullRefresh.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
              @Override
              public final void onRefresh() {
                // A pull-to-refresh reloads using the current itemLimit offset.
                loadSongs();
              }
            });
  }

  /**
   * Called when the Fragment is visible to the user.
   *
   * <p>Counterpart is {@link #onStop()}.
   */
  @Override
  public final void onStart() {
    super.onStart();
    // Registering before loadSongs ensures the SongsLoaded reply is not missed.
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
    loadSongs();
  }

  /**
   * Called when the Fragment is no longer visible.
   *
   * <p>Counterpart is {@link #onStart()}.
   */
  @Override
  public final void onStop() {
    // Unregistering before super.onStop means no bus events reach the fragment after it is hidden.
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * Called when the view previously created by {@link #onCreateView} has
   * been detached from the fragment.
   */
  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Views cached from the old layout would be stale after the view is recreated.
    if (viewCache != null) viewCache.clear();
  }

  /**
   * Called when a {@link SongsLoaded} message was posted to the event bus.
   *
   * @param message the message containing {@link SongsLoaded}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventBusMessage(SongsLoaded message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    if (message.songs == null) {
      Toast.makeText(getActivity(), R.string.lastsongs_loading_failed, Toast.LENGTH_LONG).show();
    } else {
      // For example, a batch of 500 songs meets pageSize and sets lastPage.
      if (message.songs.length >= pageSize) scrollListener.lastPage = true;

      Log.v(TAG, "Songs geladen: " + message.songs.length);
      // This replaces the adapter's items with the converted array instead of appending to them.
      adapter.submitList(kotlin.collections.ArraysKt.toList(message.songs));
    }
    SwipeRefreshLayout pullRefresh = (SwipeRefreshLayout) findCachedView(AppIds.ViewId.swipeRefresh);
    Intrinsics.checkExpressionValueIsNotNull(pullRefresh, "swipeRefresh");
    // The refresh spinner stops on both success and failure.
    pullRefresh.setRefreshing(false);

    // This clears the flag set by loadSongs so the scroll listener may request again.
    scrollListener.loading = false;
  }

  /**
   * Called when an {@link IndexRange} message was posted to the event bus. Ignored.
   *
   * @param message the message containing {@link IndexRange}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventBusMessage(IndexRange message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
  }

  /**
   * Called when a {@link TrackChanged} message was posted to the event bus. Reloads the songs.
   *
   * @param message the message containing {@link TrackChanged}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventBusMessage(TrackChanged message) {
    Intrinsics.checkParameterIsNotNull(message, "message");

    // Every track change re-requests the list, so the newest song shows up.
    loadSongs();
  }

  // View io
  private HashMap viewCache;

  /**
   * Finds a view by specified id within the fragment's layout and caches it.
   *
   * @param id view id to search for
   * @return view instance with specified id, {@code null} without layout
   */
  private View findCachedView(int id) {
    // Each fragment keeps its own lazy cache, keyed by view id.
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      View fragmentLayout = getView();
      if (fragmentLayout != null) {
        view = fragmentLayout.findViewById(id);
        // Misses are cached as null, which still causes another lookup next time.
        viewCache.put(id, view);
      } else {
        view = null;
      }
    }
    return view;
  }

  // Helper
  /** Immediately displays the loading progress indicator and requests data. */
  private void loadSongs() {
    // This is set before posting, so scrolling cannot fire a second request meanwhile.
    scrollListener.loading = true;
    SwipeRefreshLayout pullRefresh = (SwipeRefreshLayout) findCachedView(AppIds.ViewId.swipeRefresh);
    Intrinsics.checkExpressionValueIsNotNull(pullRefresh, "swipeRefresh");
    pullRefresh.setRefreshing(true);

    // The request is posted on the default bus; the answer comes back as a SongsLoaded event.
    org.greenrobot.eventbus.EventBus.getDefault().post(new LoadSongsRequest(scrollListener.itemLimit));
  }

  // Static
  public static final class Companion {
    private Companion() {}
  }

  /** This class' static object. */
  public static final Companion Companion = new Companion();

  /** Identifier of this class. For logs. */
  private static final String TAG = Companion.getClass().getName();

  /**
   * Getter to the class' tag.
   *
   * @return tag for logs
   */
  public static final String getTAG() {
    return TAG;
  }
}
