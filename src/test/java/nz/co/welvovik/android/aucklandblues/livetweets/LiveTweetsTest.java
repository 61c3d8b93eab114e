/*
 * Opens LiveTweetsActivity and reads the texts of its list to see which tweets from
 * livetweets.json are kept relative to the kick-off in homescreen.json. The rule under test is a
 * strict cut-off one hour before kick-off. When the kick-off string cannot be read in the expected
 * format, every tweet with a creation time is listed and a tweet without one is dropped.
 */
package nz.co.welvovik.android.aucklandblues.livetweets;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.ApiServerRule;
import nz.co.welvovik.android.aucklandblues.Home;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.Tabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Kick-off in homescreen.json is 2013-03-02T19:35:00, so the cut-off is 18:35:00. */
@RunWith(RobolectricTestRunner.class)
public class LiveTweetsTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void listsOnlyTweetsAfterAnHourBeforeKickOff() throws Exception {
        assertEquals(List.of("Warm-ups under way", "Kick-off! Blues v Chiefs"), shownTweets());
    }

    @Test
    public void tweetExactlyAtTheCutOffIsDroppedOneSecondLaterKept() throws Exception {
        // The two tweets lie one second apart around the cut-off, so only a strictly-after
        // comparison gives the expected result.
        api.write("livetweets.json", "[{\"id\":1,\"text\":\"at\",\"createdAt\":\"2013-03-02T18:35:00\"},"
                + "{\"id\":2,\"text\":\"after\",\"createdAt\":\"2013-03-02T18:35:01\"}]");
        assertEquals(List.of("after"), shownTweets());
    }

    @Test
    public void withAKickOffTimeInAnotherFormatEveryTweetWithATimeIsListed() throws Exception {
        // Only the kick-off string is rewritten, so the rest of homescreen.json still loads.
        api.write("homescreen.json", api.read("homescreen.json").replace("2013-03-02T19:35:00", "2 March 2013 19:35"));
        api.write("livetweets.json", "[{\"id\":1,\"text\":\"early\",\"createdAt\":\"2013-03-02T09:00:00\"},"
                + "{\"id\":2,\"text\":\"no time\"}]");
        assertEquals(List.of("early"), shownTweets());
    }

    private List<String> shownTweets() throws Exception {
        ListView list = Home.open(R.id.home_live_tweets, LiveTweetsActivity.class).getListView();
        // The wait ends once any row shows. Every case therefore keeps at least one tweet so that
        // this wait can succeed.
        ApiServerRule.waitFor(() -> list.getCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(Tabs.text(Tabs.row(list, i), R.id.twitter_feed_text));
        }
        return texts;
    }
}
