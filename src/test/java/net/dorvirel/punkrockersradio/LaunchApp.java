package net.dorvirel.punkrockersradio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its Android host (a stand-in, not part of the app): builds
 * MainActivity with the real PrrApplication, runs the services it starts and its main looper while
 * it talks to the radio server, presses play, then writes target/launch.png and prints the texts
 * on the screen. Run: mvn -B test -Dtest=LaunchApp [-Dseconds=20] [-Dpaused=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AndroidHost.PacedAudioTrack.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // Runs 20 seconds unless -Dseconds says otherwise.
        long millis = Long.getLong("seconds", 20) * 1000;
        // The decoder must exist before the activity starts the player.
        AndroidHost.installAudioDevice();
        AndroidHost host = new AndroidHost();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // A quarter of the time before pressing play and the rest after. For example, 20 s gives 5
        // s and then 15 s.
        host.run(millis / 4);
        if (!Boolean.getBoolean("paused")) {
            activity.findViewById(AppIds.ViewId.buttonPlay).performClick();
        }
        host.run(millis - millis / 4);

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath() + "; its texts:");
        printTexts(window);
        // The activity is torn down before its services are destroyed.
        controller.pause().stop().destroy();
        host.stopServices();
    }

    private static void printTexts(View view) {
        // Hidden views and their children are not printed.
        if (!view.isShown()) return;
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
