/*
 * Opens ContactUsActivity from the home screen and checks that the address, phone and email views
 * are shown and hold the matching string resources. Each pair in shown is a view id followed by
 * the resource id of its expected text.
 */
package nz.co.welvovik.android.aucklandblues.contactus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import nz.co.welvovik.android.aucklandblues.ApiServerRule;
import nz.co.welvovik.android.aucklandblues.Home;
import nz.co.welvovik.android.aucklandblues.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void showsTheClubsContactDetails() throws Exception {
        ContactUsActivity screen = Home.open(R.id.home_contact_us, ContactUsActivity.class);
        int[][] shown = {{R.id.contact_us_address, R.string.contact_us_address},
                {R.id.contact_us_phone, R.string.contact_us_phone}, {R.id.contact_us_email, R.string.contact_us_email}};
        for (int[] pair : shown) {
            TextView view = (TextView) screen.findViewById(pair[0]);
            // isShown needs the view and all of its ancestors to be visible, not only the view
            // itself.
            assertTrue(view.isShown());
            assertEquals(screen.getString(pair[1]), view.getText().toString());
        }
    }
}
