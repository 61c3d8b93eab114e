/*
 * Opens HomeGroundActivity from the home screen and checks that its map button starts a view
 * intent. The intent's geo Uri carries coordinates, a place query and a zoom level, which a maps
 * app can handle.
 */
package nz.co.welvovik.android.aucklandblues.homeground;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import nz.co.welvovik.android.aucklandblues.ApiServerRule;
import nz.co.welvovik.android.aucklandblues.Home;
import nz.co.welvovik.android.aucklandblues.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeGroundTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void mapButtonShowsEdenParkInAMapsApp() throws Exception {
        HomeGroundActivity screen = Home.open(R.id.home_home_ground, HomeGroundActivity.class);
        screen.findViewById(R.id.home_ground_map).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The whole data string is compared, so any change in the coordinate digits or the
        // parameter order fails the test.
        assertEquals("geo:-36.875038,174.744415?q=Eden+Park+Stadium&z=16", map.getDataString());
    }
}
