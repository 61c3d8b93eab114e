/*
 * Builds a MatchReportActivity straight from an intent that carries a MatchResults parsed from a
 * small JSON object. It then opens the share dialog three times, picking Facebook, Twitter and
 * email in turn. Each choice must start an intent whose link or extras carry a title made from the
 * two team names and the match's website URL.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import nz.co.welvovik.android.aucklandblues.model.MatchResults;
import nz.co.welvovik.android.aucklandblues.results.MatchReportActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    static final String TITLE = "Match report: Blues v Hurricanes", URL = "http://blues.example/match/2";
    MatchReportActivity report;

    @Test
    public void shareOptionsStartFacebookTwitterAndEmail() throws Exception {
        // The JSON uses unquoted keys and a single-quoted string, which org.json's parser accepts.
        MatchResults match = new MatchResults(new JSONObject("{homeTeam:Blues,awayTeam:Hurricanes,websiteUrl:'" + URL + "'}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchReportActivity.class).putExtra("matchResults", match);
        report = Robolectric.buildActivity(MatchReportActivity.class, intent).setup().get();

        Uri facebook = choose(0, Intent.ACTION_VIEW).getData();
        // Clearing the query leaves only the base address to compare, so the order of the
        // parameters does not matter.
        assertEquals("http://www.facebook.com/sharer.php", facebook.buildUpon().clearQuery().toString());
        assertEquals(URL, facebook.getQueryParameter("u"));
        assertEquals(TITLE, facebook.getQueryParameter("t"));
        Uri twitter = choose(1, Intent.ACTION_VIEW).getData();
        assertEquals("http://twitter.com/share", twitter.buildUpon().clearQuery().toString());
        assertEquals(TITLE, twitter.getQueryParameter("text"));
        assertEquals(URL, twitter.getQueryParameter("url"));
        Intent email = choose(2, Intent.ACTION_SEND);
        assertEquals(TITLE, email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(URL, email.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Presses the report's share button, picks an option; returns the started intent, checking its action. */
    Intent choose(int option, String action) {
        report.onShareClicked(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        // getNextStartedActivity takes the intent off the queue, so each call sees only the
        // activity its own click started.
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals(action, started.getAction());
        return started;
    }
}
