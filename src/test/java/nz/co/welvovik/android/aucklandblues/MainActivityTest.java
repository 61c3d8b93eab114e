/*
 * Tests MainActivity's six tabs and pager, the tickets buttons, the Eden Park distance decision
 * made from location fixes, and the buy button's choice between the ticket link, a refusal dialog
 * and check-in. Fixes go through Robolectric's LocationManager shadow, each stamped later than the
 * last through the shared clock. Pager pages are found by the tag FragmentPagerAdapter gives each
 * page.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;

import nz.co.welvovik.android.aucklandblues.checkin.CheckInActivity;
import nz.co.welvovik.android.aucklandblues.model.HomeScreen;
import nz.co.welvovik.android.aucklandblues.news.NewsFragment;
import nz.co.welvovik.android.aucklandblues.tickets.TicketsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity startWithFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiServerRule.waitFor(() -> MainActivity.homeFragment.homeScreen != null);
        return activity;
    }

    private static Object page(MainActivity activity, int position) {
        // A page the adapter hasn't created yet gives null.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /**
     * Shared by every fix, so each fix's time is later than any fix made before it in the same
     * JVM, across tests too.
     */
    private static long clock = System.currentTimeMillis();

    /** A fix the given distance north of Eden Park, as the location service sends it. */
    private static void fixAt(MainActivity activity, double metresNorth) {
        fixAt(activity, metresNorth, LocationManager.GPS_PROVIDER, 10);
    }

    private static void fixAt(MainActivity activity, double metresNorth, String provider, float accuracy) {
        Location fix = new Location(provider);
        // One degree of latitude is taken as 110950 m, so 400 m north adds about 0.0036 degrees.
        // The longitude stays on the park.
        fix.setLatitude(MainActivity.EDEN_PARK_LATITUDE + metresNorth / 110950);
        fix.setLongitude(MainActivity.EDEN_PARK_LONGITUDE);
        fix.setAccuracy(accuracy);
        fix.setTime(clock += 1000);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // simulateLocation delivers the fix to listeners, and idling then runs anything they
        // posted, so isNearEdenPark is settled before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sixTabsFollowThePagerAndTheSelectedTabSurvivesRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ActionBar bar = activity.getSupportActionBar();
        String[] titles = {"Home", "Results", "Points", "News", "Team", "Tickets"};
        assertEquals(titles.length, bar.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], bar.getTabAt(i).getText());
        }

        bar.getTabAt(3).select();
        // The pager follows a tab selection only once the main looper has run, hence the idle
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertTrue(page(activity, 3) instanceof NewsFragment);

        // The link works in the other direction without idling: moving the pager updates the
        // selected tab at once.
        activity.viewPager.setCurrentItem(5);
        assertEquals(5, bar.getSelectedNavigationIndex());
        assertTrue(page(activity, 5) instanceof TicketsFragment);

        // recreate saves state, destroys the activity and builds a new one, so tab 5 here can only
        // come from the saved state.
        MainActivity recreated = controller.recreate().get();
        assertEquals(5, recreated.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(5, recreated.viewPager.getCurrentItem());
    }

    @Test
    public void ticketsTabButtonsDialAndOpenTheTicketSites() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.viewPager.setCurrentItem(5);
        // Idling lets the pager create the tickets page, so getView below is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View tickets = ((TicketsFragment) page(activity, 5)).getView();

        tickets.findViewById(R.id.tickets_number).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected Uri is built from the trimmed resource text, so any spaces around the
        // number in the resource must not reach the tel: Uri.
        assertEquals("tel:" + activity.getString(R.string.tickets_button_number).trim(), dial.getDataString());

        tickets.findViewById(R.id.tickets_website).performClick();
        assertEquals("http://www.ticketmaster.co.nz/Blues-tickets/artist/1090488",
                shadowOf(activity).getNextStartedActivity().getDataString());
        tickets.findViewById(R.id.tickets_true_blue).performClick();
        assertEquals("http://www.ticketmaster.co.nz/promo/u5bgkl", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void locationFixesDecideWhetherTheUserIsAtEdenPark() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isNearEdenPark);
        // 400 m counts as near and 700 m as far, so the boundary lies somewhere between the two.
        fixAt(activity, 400);
        assertTrue(activity.isNearEdenPark);
        fixAt(activity, 700);
        assertFalse(activity.isNearEdenPark);
        // A newer network fix 290 m less accurate is not better than the GPS one, so it is ignored.
        fixAt(activity, 400, LocationManager.NETWORK_PROVIDER, 300);
        assertFalse(activity.isNearEdenPark);
        // From the same provider, a fix 140 m less accurate than the previous 10 m one is still
        // accepted.
        fixAt(activity, 400, LocationManager.GPS_PROVIDER, 150);
        assertTrue(activity.isNearEdenPark);
    }

    @Test
    public void buyButtonChecksInAtALiveHomeGameOnlyNearEdenPark() throws Exception {
        MainActivity activity = startWithFeed();
        View buy = activity.findViewById(R.id.buy_button);
        // Before the game is live, the button opens the ticket link.
        buy.performClick();
        assertEquals("http://tickets.example/blues", shadowOf(activity).getNextStartedActivity().getDataString());

        api.write("homescreen.json", api.read("homescreen.json").replace("\"Pre\"", "\"Live\""));
        // onResume is called on the fragment directly so that it fetches the rewritten feed.
        MainActivity.homeFragment.onResume();
        ApiServerRule.waitFor(() -> "Live".equals(MainActivity.homeFragment.homeScreen.matchState));

        // Far from the park, a live game shows the Sorry dialog and starts nothing.
        fixAt(activity, 700);
        buy.performClick();
        AlertDialog sorry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry", shadowOf(sorry).getTitle());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        fixAt(activity, 400);
        buy.performClick();
        Intent checkIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckInActivity.class.getName(), checkIn.getComponent().getClassName());
        // The check-in screen receives the current HomeScreen as a Serializable extra named
        // homeScreen.
        assertEquals("Live", ((HomeScreen) checkIn.getSerializableExtra("homeScreen")).matchState);
    }
}
