/*
 * Opens FanzoneActivity, whose pager holds three list fragments for the Facebook, Twitter and
 * YouTube feeds, and waits until all three lists have rows. The tests check the first page and its
 * two Facebook posts. They check that feed buttons and pager moves keep the page and the selected
 * button in step. They also check that tapping a row starts a view intent for that post's link.
 * feed reads the fragments through the activity's pager adapter.
 */
package nz.co.welvovik.android.aucklandblues.fanzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.ListView;
import android.widget.TextView;

import nz.co.welvovik.android.aucklandblues.ApiServerRule;
import nz.co.welvovik.android.aucklandblues.Home;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.Tabs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FanzoneTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private FanzoneActivity screen;

    @Before
    public void open() throws Exception {
        screen = Home.open(R.id.home_fanzone, FanzoneActivity.class);
        // getListAdapter returns null until the fragment sets one, so page 0's adapter is checked
        // for null before its count is read.
        ApiServerRule.waitFor(() -> feed(0).getListAdapter() != null && feed(0).getListAdapter().getCount() > 0
                && feed(1).getListAdapter().getCount() > 0 && feed(2).getListAdapter().getCount() > 0);
    }

    private ListFragment feed(int page) {
        // The cast needs every pager page to be a ListFragment.
        return (ListFragment) screen.pagerAdapter.getItem(page);
    }

    @Test
    public void opensOnTheFacebookFeed() {
        assertPage(0, R.id.facebook_feed);
        ListView list = feed(0).getListView();
        assertEquals(2, list.getCount());
        String[] posts = {"See you at Eden Park & bring a flag.", "Training photos are up."};
        for (int i = 0; i < 2; i++) {
            TextView row = (TextView) Tabs.row(list, i).findViewById(R.id.facebook_feed_description);
            // trim lets the shown description carry surrounding whitespace.
            assertEquals(posts[i], row.getText().toString().trim());
        }
    }

    @Test
    public void buttonsAndSwipesMoveThePageAndTheSelection() {
        screen.findViewById(R.id.twitter_feed).performClick();
        assertPage(1, R.id.twitter_feed);
        screen.findViewById(R.id.youtube_feed).performClick();
        assertPage(2, R.id.youtube_feed);
        // Moving the pager directly, as a swipe does, checks that the buttons also follow the
        // page.
        screen.viewPager.setCurrentItem(0);
        assertPage(0, R.id.facebook_feed);
        screen.viewPager.setCurrentItem(1);
        assertPage(1, R.id.twitter_feed);
    }

    private void assertPage(int page, int button) {
        assertEquals(page, screen.viewPager.getCurrentItem());
        for (int id : new int[] {R.id.facebook_feed, R.id.twitter_feed, R.id.youtube_feed}) {
            // Exactly one button may be selected: the one that matches the current page.
            assertEquals(id == button, screen.findViewById(id).isSelected());
        }
    }

    @Test
    public void tappingARowOpensItsPost() {
        assertEquals("http://facebook.example/blues/posts/2", tap(0, 1));
        assertEquals("https://twitter.com/TheBlues/status/300002", tap(1, 1));
        assertEquals("http://youtube.example/watch?v=vid001", tap(2, 0));
    }

    private String tap(int page, int position) {
        ListView list = feed(page).getListView();
        list.performItemClick(Tabs.row(list, position), position, position);
        // The intent is read right after each tap, because getNextStartedActivity takes one intent
        // off the queue.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
