/*
 * Helpers shared by the tab and screen tests. open switches the main pager and returns the view of
 * the first fragment of the requested type. follow builds the last started intent into a running
 * activity, and row and text read list cells.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import org.robolectric.Robolectric;

/** Brings up a tab's page or a started activity as the user does, and reads rows and texts. */
public final class Tabs {

    public static View open(MainActivity activity, int tab, Class<? extends Fragment> type) {
        activity.viewPager.setCurrentItem(tab);
        // Searches every fragment the manager holds and returns the first one of the given type.
        // If none matches, the test fails with the type's name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Builds the activity last started from "from", which must be a "to". */
    public static <A extends Activity> A follow(Activity from, Class<A> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    public static View row(AbsListView list, int position) {
        // A null recycled view makes the adapter bind a fresh, detached row on each call. Changes
        // made to the returned view never reach the list's on-screen children.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
