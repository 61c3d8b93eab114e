/*
 * Test helpers that start MainActivity and wait for its home feed, click a view and check the
 * intent it started, and build the target activity from that intent. open chains the three steps,
 * so a screen test begins from the very intent the app created.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/** Reaches a screen as the app does: from a home tab button once the home feed is in. */
public final class Home {

    public static MainActivity start() throws Exception {
        // homeFragment is static and outlives each activity, so it is cleared first. Otherwise the
        // wait could pass on a fragment left over from an earlier test.
        MainActivity.homeFragment = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiServerRule.waitFor(() -> MainActivity.homeFragment != null
                && MainActivity.homeFragment.homeScreen != null);
        return main;
    }

    /** Clicks the view and returns the intent it started, which must target the given screen. */
    public static Intent click(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue. If nothing was started it returns
        // null, and the class check below then fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T open(int button, Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, click(start(), button, screen)).setup().get();
    }
}
