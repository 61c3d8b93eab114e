/*
 * Starts the main activity, moves to the news tab and waits until its list holds as many rows as
 * the served news.json has entries, then checks every row's title against the feed. Clicking row 1
 * must start a NewsStoryActivity that shows that story's title, and its share handler must bring
 * up a dialog.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.*;

import android.widget.ListView;
import nz.co.welvovik.android.aucklandblues.news.*;
import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Rule public ApiServerRule api = new ApiServerRule();

    @Test
    public void listsNewsAndOpensStoryThatShares() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = Tabs.open(activity, 3, NewsFragment.class).findViewById(R.id.news_listview);
        JSONArray news = new JSONArray(api.read("news.json"));
        // The list fills asynchronously from the test server, so the title loop below runs only
        // once the row count matches the feed.
        ApiServerRule.waitFor(() -> list.getCount() == news.length());
        for (int i = 0; i < news.length(); i++) {
            assertEquals(news.getJSONObject(i).get("title"), Tabs.text(Tabs.row(list, i), R.id.news_title));
        }
        list.performItemClick(Tabs.row(list, 1), 1, 1);
        NewsStoryActivity story = Tabs.follow(activity, NewsStoryActivity.class);
        assertEquals("Win over Hurricanes", Tabs.text(story.getWindow().getDecorView(), R.id.news_title));
        story.onShareClicked(null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
