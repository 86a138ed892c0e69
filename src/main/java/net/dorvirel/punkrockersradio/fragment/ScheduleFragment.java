package net.dorvirel.punkrockersradio.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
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
import net.dorvirel.punkrockersradio.adapter.ShowAdapter;
import net.dorvirel.punkrockersradio.event.ItemChanged;
import net.dorvirel.punkrockersradio.event.LoadShowsRequest;
import net.dorvirel.punkrockersradio.event.ShowsLoaded;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/** Fragment which shows the show schedule. */
public final class ScheduleFragment extends androidx.fragment.app.Fragment {
  /**
   * Called to do initial creation of a fragment.
   *
   * @param savedInstanceState app's current state
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment is retained after the base creation call.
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
    return inflater.inflate(R.layout.fragment_schedule, container, false);
  }

  /** Called when the fragment is attached to a context. */
  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
  }

  private final ShowAdapter adapter = new ShowAdapter();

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

    // This requires the view to exist; the null check throws if listShows is missing.
    RecyclerView list = (RecyclerView) findCachedView(AppIds.ViewId.listShows);
    Intrinsics.checkExpressionValueIsNotNull(list, "listShows");
    list.setLayoutManager(llm);

    RecyclerView list1 = (RecyclerView) findCachedView(AppIds.ViewId.listShows);
    Intrinsics.checkExpressionValueIsNotNull(list1, "listShows");
    list1.setAdapter(adapter);

    androidx.fragment.app.FragmentActivity activity = getActivity();
    if (activity != null) activity.setTitle(getString(R.string.menu_schedule));

    SwipeRefreshLayout pullRefresh = (SwipeRefreshLayout) findCachedView(AppIds.ViewId.swipeRefresh);
    pullRefresh.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
              @Override
              public final void onRefresh() {
                // A pull-to-refresh reloads the whole schedule.
                loadShows();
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
    // Registering before loadShows ensures the ShowsLoaded reply is received.
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
  }

  /**
   * Called when the Fragment is resumed, after its activity, which answers the load request
   * only while resumed.
   */
  @Override
  public final void onResume() {
    super.onResume();
    loadShows();
  }

  /**
   * Called when the Fragment is no longer visible.
   *
   * <p>Counterpart is {@link #onStart()}.
   */
  @Override
  public final void onStop() {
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
    if (viewCache != null) viewCache.clear();
  }

  /**
   * Called when a {@link ShowsLoaded} message was posted to the event bus.
   *
   * @param message the message containing {@link ShowsLoaded}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventBusMessage(ShowsLoaded message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    if (message.shows == null) {
      // On failure the old items stay and only a long toast is shown.
      Toast.makeText(getActivity(), R.string.schedule_loading_failed, Toast.LENGTH_LONG).show();
    } else {
      // The adapter's items are replaced wholesale with the loaded shows.
      adapter.submitList(kotlin.collections.ArraysKt.toList(message.shows));
    }
    SwipeRefreshLayout pullRefresh = (SwipeRefreshLayout) findCachedView(AppIds.ViewId.swipeRefresh);
    Intrinsics.checkExpressionValueIsNotNull(pullRefresh, "swipeRefresh");
    // The spinner is cleared regardless of the outcome.
    pullRefresh.setRefreshing(false);
  }

  /**
   * Called when an {@link ItemChanged} message was posted to the event bus. Refreshes the item.
   *
   * @param message the message containing {@link ItemChanged}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventBusMessage(ItemChanged message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    // This notifies a change of exactly one item at the given position, with no payload.
    adapter.notifyItemRangeChanged(message.position, 1, null);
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
    // The cache is lazily created and emptied in onDestroyView().
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      View fragmentLayout = getView();
      if (fragmentLayout != null) {
        view = fragmentLayout.findViewById(id);
        // A null result is cached too and looked up again later.
        viewCache.put(id, view);
      } else {
        view = null;
      }
    }
    return view;
  }

  // Helper
  /** Immediately displays the loading progress indicator and requests data. */
  private void loadShows() {
    SwipeRefreshLayout pullRefresh = (SwipeRefreshLayout) findCachedView(AppIds.ViewId.swipeRefresh);
    Intrinsics.checkExpressionValueIsNotNull(pullRefresh, "swipeRefresh");
    // The spinner shows until the ShowsLoaded event arrives.
    pullRefresh.setRefreshing(true);

    // No offset is passed; the full schedule is requested each time.
    org.greenrobot.eventbus.EventBus.getDefault().post(new LoadShowsRequest());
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
