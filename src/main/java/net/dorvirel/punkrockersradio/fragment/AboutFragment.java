package net.dorvirel.punkrockersradio.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import net.dorvirel.punkrockersradio.AppIds;
import net.dorvirel.punkrockersradio.R;

/** Fragment which shows infos about the app. */
public final class AboutFragment extends androidx.fragment.app.Fragment {

  /**
   * Called to have the fragment instantiate its user interface view.
   *
   * @param inflater the {@link LayoutInflater android widget inflater} allowing to instantiate
   *     views
   * @param container android app view parent view the inflated view is to be attached to
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Throws if inflater is null rather than failing later inside inflate.
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    // Passing false leaves attaching the view to the fragment manager.
    return inflater.inflate(R.layout.fragment_about, container, false);
  }

  /**
   * Called to do initial creation of a fragment.
   *
   * @param savedInstanceState app's current state
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retained after super.onCreate, as in the other fragments.
    setRetainInstance(true);
  }

  /**
   * Called when the fragment's activity has been created.
   *
   * @param savedInstanceState app's current state
   */
  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    int id = AppIds.ViewId.textUrl;
    // The cache is created lazily because it is cleared and reused across view recreations.
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      // getView() is the fragment's layout; when it is null the lookup yields null.
      View fragmentLayout = getView();
      if (fragmentLayout == null) {
        view = null;
      } else {
        view = fragmentLayout.findViewById(id);
        // A null result from findViewById is also cached, so the next call searches again.
        viewCache.put(id, view);
      }
    }
    ((TextView) view).setOnClickListener(CopyClickListener.INSTANCE);
  }

  /**
   * Called when the view previously created by {@link #onCreateView} has
   * been detached from the fragment.
   */
  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // The cached views belong to the detached layout, so they are dropped to avoid using stale
    // views.
    if (viewCache != null) viewCache.clear();
  }

  private HashMap viewCache;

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
