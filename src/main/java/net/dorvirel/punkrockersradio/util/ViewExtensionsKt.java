/*
 * Fades a view in from fully transparent to fully opaque over half a second using a view
 * animation.
 */
package net.dorvirel.punkrockersradio.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public final class ViewExtensionsKt {
    public static final void fadeIn(View receiver) {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500L);
        // Without fillAfter, the view returns to its own alpha once the animation ends.
        receiver.startAnimation(animation);
    }
}
