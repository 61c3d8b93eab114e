/*
 * Opens NewsletterActivity with an email address typed in, then presses subscribe. On success the
 * test server records the posted JSON in newsletter.posted and a toast confirms the subscription.
 * When a directory already holds that name, the post is refused and no toast may appear.
 */
package nz.co.welvovik.android.aucklandblues.newsletter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.io.File;

import nz.co.welvovik.android.aucklandblues.ApiServerRule;
import nz.co.welvovik.android.aucklandblues.Home;
import nz.co.welvovik.android.aucklandblues.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsletterTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private NewsletterActivity screen;

    @Before
    public void open() throws Exception {
        screen = Home.open(R.id.home_newsletter, NewsletterActivity.class);
        ((EditText) screen.findViewById(R.id.newsletter_email)).setText("fan@example.com");
    }

    @Test
    public void subscribePostsTheEmailAndConfirms() throws Exception {
        screen.findViewById(R.id.newsletter_subscribe).performClick();
        // The request completes asynchronously, so the test waits for the toast instead of
        // checking right after the click.
        ApiServerRule.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(screen.getString(R.string.newsletter_subscribed), ShadowToast.getTextOfLatestToast());
        assertEquals("fan@example.com", new JSONObject(api.read("newsletter.posted").trim()).getString("email"));
    }

    @Test
    public void refusedSubscriptionIsNotConfirmed() throws Exception {
        // The server cannot record the post into a directory: it answers 404.
        new File(api.dataDir, "newsletter.posted").mkdir();
        screen.findViewById(R.id.newsletter_subscribe).performClick();
        // No event marks a refused request. The test therefore idles the main looper 75 times with
        // 20 ms sleeps, about 1.5 seconds, so a late toast would have shown before the count is
        // checked.
        for (int i = 0; i < 75; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
