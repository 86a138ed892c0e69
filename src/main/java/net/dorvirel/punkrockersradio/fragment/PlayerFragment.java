package net.dorvirel.punkrockersradio.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.dorvirel.punkrockersradio.AppIds;
import net.dorvirel.punkrockersradio.R;
import net.dorvirel.punkrockersradio.event.CoverLoaded;
import net.dorvirel.punkrockersradio.event.PlaybackStarted;
import net.dorvirel.punkrockersradio.event.PlaybackStopped;
import net.dorvirel.punkrockersradio.event.PlayerStateRequest;
import net.dorvirel.punkrockersradio.event.TrackChanged;
import net.dorvirel.punkrockersradio.links.Item;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment which shows a mini player.
 */
public final class PlayerFragment extends androidx.fragment.app.Fragment {
  /**
   * Called immediately after {@link #onCreateView} has returned.
   *
   * <p>Initialize view-depending stuff here.
   *
   * @param view view returned by {@link #onCreateView}
   * @param savedInstanceState app's current state
   */
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);

    ImageButton btnPlay = (ImageButton) findCachedView(AppIds.ViewId.buttonPlay);
    // Both listeners are stateless singletons; the play button also disables itself on click.
    btnPlay.setOnClickListener(PlayClickListener.INSTANCE);

    LinearLayout fragmentPlayer = (LinearLayout) findCachedView(AppIds.ViewId.fragmentPlayer);
    // Tapping anywhere on the player area also toggles playback.
    fragmentPlayer.setOnClickListener((PlayRequestClickListener.INSTANCE));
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
    return inflater.inflate(R.layout.fragment_player, container, false);
  }

  /**
   * Called when the Fragment is visible to the user.
   *
   * <p>Counterpart is {@link #onStop()}.
   */
  @Override
  public final void onStart() {
    super.onStart();
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
    // Requesting the state right after registering lets the reply events update the button and
    // title.
    org.greenrobot.eventbus.EventBus.getDefault().post(new PlayerStateRequest());
  }

  /**
   * Called when the Fragment is no longer visible.
   *
   * <p>Counterpart is {@link #onStart()}.
   */
  @Override
  public final void onStop() {
    // Unregistering first stops updates to views that are no longer visible.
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
    // Cleared so lookups after the view is recreated search the new layout.
    if (viewCache != null) viewCache.clear();
  }

  // EventBus-Messages
  /**
   * Called when a {@link PlaybackStarted} message was posted to the event bus.
   *
   * @param message the message containing {@link PlaybackStarted}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventBusMessage(PlaybackStarted message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    updatePlayButton(true);
  }

  /**
   * Called when a {@link PlaybackStopped} message was posted to the event bus.
   *
   * @param message the message containing {@link PlaybackStopped}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventBusMessage(PlaybackStopped message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    updatePlayButton(false);
  }

  /**
   * Called when a {@link CoverLoaded} message was posted to the event bus.
   *
   * @param message the message containing {@link CoverLoaded}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventBusMessage(CoverLoaded message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    // This skips loading the cover when the layout is not present.
    if (findCachedView(AppIds.ViewId.imageCover) != null) {
      com.bumptech.glide.Glide.with(this)
          .load(message.cover)
          .into((ImageView) findCachedView(AppIds.ViewId.imageCover));
    }
  }

  /**
   * Called when a {@link TrackChanged} message was posted to the event bus.
   *
   * @param message the message containing {@link TrackChanged}
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventBusMessage(TrackChanged message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    TextView textTitle = (TextView) findCachedView(AppIds.ViewId.textTitle);
    Intrinsics.checkExpressionValueIsNotNull(textTitle, "textTitle");
    Item authorTrack = message.track;
    // A null track clears the title text.
    textTitle.setText((CharSequence) (authorTrack != null ? authorTrack.getTitle() : null));
    TextView textPlaying = (TextView) findCachedView(AppIds.ViewId.textPlaying);
    Intrinsics.checkExpressionValueIsNotNull(textPlaying, "textPlaying");
    Item trackTrack = message.track;
    // The playing text comes from the same message and is cleared to null together with the title.
    textPlaying.setText(trackTrack != null ? trackTrack.getAuthor() : null);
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
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(id);
    if (view == null) {
      View fragmentLayout = getView();
      if (fragmentLayout != null) {
        // Lookups go through the layout from getView(); the result is cached even when it is null.
        view = fragmentLayout.findViewById(id);
        viewCache.put(id, view);
      } else {
        view = null;
      }
    }
    return view;
  }

  // View changes
  /**
   * Updates play button states.
   *
   * <p>Loads correct icon image. Changes icon's content description for a11y. Explicitly enables
   * button if was disabled.
   *
   * @param playing flag. {@code true} paints icon to "stop"-state, false paints back to
   *     "play"-state
   */
  private void updatePlayButton(boolean playing) {
    // Without a context no drawable can be loaded, so the whole update is skipped.
    Context context = getContext();
    if (context != null) {
      ImageButton imageButton = (ImageButton) findCachedView(AppIds.ViewId.buttonPlay);
      if (imageButton != null)
        imageButton.setImageDrawable(
            androidx.core.content.ContextCompat.getDrawable(
                context,
                (playing) ? R.drawable.ic_baseline_stop_24px : R.drawable.ic_baseline_play_arrow_24px));
      ImageButton imageButton1 = (ImageButton) findCachedView(AppIds.ViewId.buttonPlay);
      // The content description changes too, so accessibility announces play or stop.
      if (imageButton1 != null) imageButton1.setContentDescription(getResources().getString((playing) ? R.string.stop : R.string.play));
      ImageButton imageButton2 = (ImageButton) findCachedView(AppIds.ViewId.buttonPlay);
      // This re-enables the button that PlayClickListener disabled when the state change arrives.
      if (imageButton2 != null) imageButton2.setEnabled(true);
    }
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
