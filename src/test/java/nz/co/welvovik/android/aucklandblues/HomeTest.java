/*
 * Tests the home tab against the server's homescreen.json: the progress bar while the file is
 * missing, the game panel chosen by the match state, and the buy button's text by state and home
 * team. It also covers the ad and tweet links, the post-game report flow back into the pager, and
 * late answers after the activity is destroyed, which must start nothing. Steps change the answer
 * by rewriting the data file, and pausing then resuming the activity makes the home fragment ask
 * again. MainActivity.homeFragment is static and read directly, so each test relies on its own
 * activity having set it.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.home.HomeFragment;
import nz.co.welvovik.android.aucklandblues.home.LiveGameFragment;
import nz.co.welvovik.android.aucklandblues.home.PostGameFragment;
import nz.co.welvovik.android.aucklandblues.home.PreGameFragment;
import nz.co.welvovik.android.aucklandblues.model.HomeScreen;
import nz.co.welvovik.android.aucklandblues.model.MatchResults;
import nz.co.welvovik.android.aucklandblues.model.TwitterFeed;
import nz.co.welvovik.android.aucklandblues.results.MatchReportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * The game panel is a child fragment placed in fragment_game_details. Its class shows which
     * state the home fragment chose.
     */
    private static Fragment game() {
        return MainActivity.homeFragment.getChildFragmentManager().findFragmentById(R.id.fragment_game_details);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setState(String state) throws Exception {
        // Only the first quoted Pre, Live or Post is replaced, for example "Pre" becomes "Live".
        // This relies on the match state being the first such string in the file.
        api.write("homescreen.json", api.read("homescreen.json").replaceFirst("\"(Pre|Live|Post)\"", "\"" + state + "\""));
    }

    @Test
    public void homeTabShowsProgressUntilTheFeedThenTheGameByStateRefreshingEveryFifteenSeconds() throws Exception {
        String feed = api.read("homescreen.json");
        // With the file gone the home feed has nothing to show, while the other feeds still
        // answer. Waiting for the tweet therefore proves answers are arriving, yet the panel is
        // still in progress.
        new File(api.dataDir, "homescreen.json").delete();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ApiServerRule.waitFor(() -> ((TextView) activity.findViewById(R.id.home_twitter_feed)).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_game_progress_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_game_details).getVisibility());

        api.write("homescreen.json", feed);
        // Nothing triggers a new request here, so this wait relies on the fragment's periodic
        // refresh reaching the server within waitFor's 30 seconds.
        ApiServerRule.waitFor(() -> game() instanceof PreGameFragment && activity.findViewById(R.id.round) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_game_progress_bar).getVisibility());
        assertEquals("Round 3:", text(activity, R.id.round));
        // Only the location suffix is fixed. The date part before it is not checked.
        assertTrue(text(activity, R.id.date_location).endsWith(", Eden Park"));
        assertEquals("Buy tickets to Blues v Chiefs", text(activity, R.id.buy_button));

        setState("Live");
        // Pausing and resuming makes the home fragment request the feed again without waiting for
        // its timer.
        controller.pause().resume();
        ApiServerRule.waitFor(() -> game() instanceof LiveGameFragment && activity.findViewById(R.id.view_score_team) != null);
        // During a live Blues home game the button offers check-in instead of tickets.
        assertEquals(activity.getString(R.string.home_check_in), text(activity, R.id.buy_button));
        View home = activity.findViewById(R.id.home_score_view);
        assertEquals("BLUES", ((TextView) home.findViewById(R.id.view_score_team)).getText().toString());

        // The state stays Live and only the home team changes. The button going back to buying
        // tickets shows that check-in needs both a live game and the Blues at home.
        api.write("homescreen.json", api.read("homescreen.json").replace("\"homeTeam\":\"Blues\"", "\"homeTeam\":\"Crusaders\""));
        controller.pause().resume();
        ApiServerRule.waitFor(() -> "Crusaders".equals(MainActivity.homeFragment.homeScreen.homeTeam));
        assertEquals(activity.getString(R.string.home_buy_tickets), text(activity, R.id.buy_button));
    }

    @Test
    public void adAndTopTweetOpenTheirLinks() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView tweet = (TextView) activity.findViewById(R.id.home_twitter_feed);
        ApiServerRule.waitFor(() -> tweet.length() > 0 && MainActivity.homeFragment.homeScreen != null);
        assertEquals(new org.json.JSONArray(api.read("twitterfeed.json")).getJSONObject(0).getString("text"), tweet.getText().toString());

        tweet.performClick();
        // The pattern accepts any account name and any numeric status id, so only the link's shape
        // is checked, not which tweet it points to.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().matches("https://twitter\\.com/\\w+/status/\\d+"));
        activity.findViewById(R.id.ad_image).performClick();
        assertEquals("http://ads.example/offer", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void postGameReportButtonsBringThePagerToResultsAndPoints() throws Exception {
        // The state is set before the activity starts, so the very first answer already shows the
        // post-game panel.
        setState("Post");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ApiServerRule.waitFor(() -> game() instanceof PostGameFragment && activity.findViewById(R.id.home_match_reports) != null);
        int[] results = {MatchReportActivity.MATCH_REPORT_RESULT_DRAWS_AND_RESULTS, MatchReportActivity.MATCH_REPORT_RESULT_POINTS_TABLE};
        for (int result : results) {
            // The pager is reset to the home page on each pass, so a later page index can only
            // come from the returned result.
            activity.viewPager.setCurrentItem(0);
            activity.findViewById(R.id.home_match_reports).performClick();
            Intent[] report = new Intent[1];
            // The intent is polled for, not read at once, because the report screen is started
            // only after a later answer arrives. The one-slot array lets the lambda hand the
            // intent out.
            ApiServerRule.waitFor(() -> (report[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(MatchReportActivity.class.getName(), report[0].getComponent().getClassName());
            assertEquals(1, ((MatchResults) report[0].getSerializableExtra("matchResults")).id);

            // The result code is expected to be the pager index to show. Each code is fed back as
            // the report's result and must select that page.
            shadowOf(activity).receiveResult(report[0], result, null);
            assertEquals(result, activity.viewPager.getCurrentItem());
        }
    }

    @Test
    public void answersThatComeAfterTheScreenHasGoneChangeAndOpenNothing() throws Exception {
        setState("Post");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView tweet = (TextView) activity.findViewById(R.id.home_twitter_feed);
        ApiServerRule.waitFor(() -> game() instanceof PostGameFragment && activity.findViewById(R.id.home_match_reports) != null
                && tweet.length() > 0);
        HomeFragment home = MainActivity.homeFragment;
        HomeScreen shown = home.homeScreen;
        // The application's twitterFeed list is cleared so that, once it refills, the tweet answer
        // is known to have arrived after the activity was gone.
        List<TwitterFeed> tweets = ((BluesApplication) activity.getApplication()).twitterFeed;
        tweets.clear();

        // The report, the home feed and the top tweet are asked for, then the user leaves.
        activity.findViewById(R.id.home_match_reports).performClick();
        controller.pause().resume();
        controller.pause().stop().destroy();
        // A new homeScreen object and a refilled list show that the late answers were still
        // applied to objects that outlive the activity.
        ApiServerRule.waitFor(() -> home.homeScreen != shown && !tweets.isEmpty());
        // The report's answer has had time to come too.
        long settled = System.currentTimeMillis() + 1000;
        // This condition only checks the time. The wait keeps idling the looper for one more
        // second, so the report's answer, if any, is delivered before the check below.
        ApiServerRule.waitFor(() -> System.currentTimeMillis() > settled);
        // An answer delivered after destroy must not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
