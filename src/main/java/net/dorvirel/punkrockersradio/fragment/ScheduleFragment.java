package net.dorvirel.punkrockersradio.fragment;

import a.d.b.h;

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
import org.greenrobot.eventbus.m;

/** Fragment which shows the show schedule. */
public final class ScheduleFragment extends androidx.e.a.c {
  /**
   * Called to do initial creation of a fragment.
   *
   * @param savedInstanceState app's current state
   */
  @Override
  public final void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);
    // This sets the fragment flag D to true after the base creation call.
    D = true;
  }

  /**
   * Called to have the fragment instantiate its user interface view.
   *
   * @param inflater the {@link LayoutInflater android widget inflater} allowing to instantiate
   *     views
   * @param container android app view parent view the inflated view is to be attached to
   */
  @Override
  public final View a(LayoutInflater inflater, ViewGroup container) {
    h.b(inflater, "inflater");
    return inflater.inflate(R.layout.fragment_schedule, container, false);
  }

  /** Called when the fragment is attached to a context. */
  @Override
  public final void a(Context context) {
    super.a(context);
  }

  private final ShowAdapter adapter = new ShowAdapter();

  /**
   * Called immediately after {@link #a(LayoutInflater, ViewGroup)} has returned.
   *
   * @param view view returned by {@link #a(LayoutInflater, ViewGroup)}
   * @param savedInstanceState app's current state
   */
  @Override
  public final void a(View view, Bundle savedInstanceState) {
    h.b(view, "view");
    super.a(view, savedInstanceState);
  }

  /**
   * Called when the fragment's activity has been created.
   *
   * @param savedInstanceState app's current state
   */
  @Override
  public final void c(Bundle savedInstanceState) {
    super.c(savedInstanceState);

    LinearLayoutManager llm = new LinearLayoutManager();
    // An orientation value of 1 lays the list out vertically.
    llm.b(1);

    // This requires the view to exist; h.a throws if listShows is missing.
    RecyclerView list = (RecyclerView) findCachedView(AppIds.ViewId.listShows);
    h.a(list, "listShows");
    list.setLayoutManager((RecyclerView.i) llm);

    RecyclerView list1 = (RecyclerView) findCachedView(AppIds.ViewId.listShows);
    h.a(list1, "listShows");
    list1.setAdapter((RecyclerView.a_2) adapter);

    androidx.e.a.d activity = e();
    if (activity != null) activity.setTitle((CharSequence) a(R.string.menu_schedule));

    SwipeRefreshLayout pullRefresh = (SwipeRefreshLayout) findCachedView(AppIds.ViewId.swipeRefresh);
    pullRefresh.setOnRefreshListener(
        (SwipeRefreshLayout.b_2)
            new SwipeRefreshLayout.b_2() {
              @Override
              public final void a() {
                // A pull-to-refresh reloads the whole schedule.
                loadShows();
              }
            });
  }

  /**
   * Called when the Fragment is visible to the user.
   *
   * <p>Counterpart is {@link #l()}.
   */
  @Override
  public final void k() {
    super.k();
    // Registering before loadShows ensures the ShowsLoaded reply is received.
    org.greenrobot.eventbus.c.a().a(this);
    loadShows();
  }

  /**
   * Called when the Fragment is no longer visible.
   *
   * <p>Counterpart is {@link #k()}.
   */
  @Override
  public final void l() {
    org.greenrobot.eventbus.c.a().b(this);
    super.l();
  }

  /**
   * Called when the view previously created by {@link #a(LayoutInflater, ViewGroup)} has
   * been detached from the fragment.
   */
  @Override
  public final void n() {
    super.n();
    if (viewCache != null) viewCache.clear();
  }

  /**
   * Called when a {@link ShowsLoaded} message was posted to the event bus.
   *
   * @param message the message containing {@link ShowsLoaded}
   */
  @m(a = ThreadMode.MAIN)
  public final void onEventBusMessage(ShowsLoaded message) {
    h.b(message, "message");
    if (message.shows == null) {
      // On failure the old items stay and only a long toast is shown.
      Toast.makeText((Context) e(), R.string.schedule_loading_failed, 1).show();
    } else {
      // The adapter's items are replaced wholesale with the loaded shows.
      adapter.setItems(a.a.b_2.b(message.shows));
    }
    SwipeRefreshLayout pullRefresh = (SwipeRefreshLayout) findCachedView(AppIds.ViewId.swipeRefresh);
    h.a(pullRefresh, "swipeRefresh");
    // The spinner is cleared regardless of the outcome.
    pullRefresh.setRefreshing(false);
  }

  /**
   * Called when an {@link ItemChanged} message was posted to the event bus. Refreshes the item.
   *
   * @param message the message containing {@link ItemChanged}
   */
  @m(a = ThreadMode.MAIN)
  public final void onEventBusMessage(ItemChanged message) {
    h.b(message, "message");
    RecyclerView.a_2 adapter2 = adapter;
    // This notifies a change of exactly one item at the given position, with no payload.
    adapter2.a_5.a(message.position, 1, null);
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
    // The cache is lazily created and emptied in n().
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      View fragmentLayout = J;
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
    h.a(pullRefresh, "swipeRefresh");
    // The spinner shows until the ShowsLoaded event arrives.
    pullRefresh.setRefreshing(true);

    // No offset is passed; the full schedule is requested each time.
    org.greenrobot.eventbus.c.a().c(new LoadShowsRequest());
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
  public static final String getTag() {
    return TAG;
  }
}
