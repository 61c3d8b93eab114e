/*
 * Boots the app the way a device launch does and reports what the home screen shows. The launcher
 * class is looked up through the package manager, not named in code, so the run follows whichever
 * activity the manifest declares. The screen counts as ready once two separate answers have been
 * applied: the round label from the game panel and non-empty top tweet text.
 */
package nz.co.welvovik.android.aucklandblues;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on Robolectric, its host here, as Android does: BluesApplication, then the
 * manifest's launcher activity, against the API server stand-in on stubs/data. It waits for the
 * home feed, saves a screenshot to target/home.png and prints the texts on the screen.
 * Not part of the test run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class isn't an Activity, instead of
        // passing an unchecked class on to Robolectric.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // R.id.round exists only once the game details layout has been inflated, and the tweet
        // view fills only when its own feed answers, so the wait needs both answers.
        ApiServerRule.waitFor(() -> activity.findViewById(R.id.round) != null
                && ((TextView) activity.findViewById(R.id.home_twitter_feed)).length() > 0);

        View screen = activity.getWindow().getDecorView();
        // After setup the decor view has its laid-out size, so the bitmap matches the window.
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        printTexts(screen);
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView. A view with no visible
     * area is skipped together with all its children, so off-screen pager pages print nothing.
     */
    private static void printTexts(View view) {
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
