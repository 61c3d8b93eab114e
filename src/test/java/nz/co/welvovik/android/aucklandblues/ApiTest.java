/*
 * Checks every API call against the server. Each whole-file GET must return that file's JSON, each
 * lookup by team, id or index must return the matching array element, and an unknown match id must
 * fail with status 404. All calls are sent together, and the garbage collector is forced while the
 * test waits, so a handler that nothing else holds must still receive its answer.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.assertEquals;

import java.util.*;
import java.util.function.Consumer;
import nz.co.welvovik.android.aucklandblues.api.*;
import org.apache.http.Header;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Rule public ApiServerRule api = new ApiServerRule();

    @Test
    public void everyGetAnswersWithItsDataAndAnUnknownIdFails() throws Exception {
        String[] files = {"homescreen", "facebookfeed", "twitterfeed", "livetweets", "youtubefeed", "teampoints",
                "matchresults", "news", "player"};
        List<Consumer<APIResponseHandler>> calls = new ArrayList<>(Arrays.asList(API::homeFeed, API::facebookFeed,
                API::twitterFeed, API::liveTweets, API::youTubeFeed, API::teamPoints, API::matchResults, API::news, API::players));
        List<Object> expected = new ArrayList<>();
        // Parsing the file and serialising it again makes its text comparable with the handler's
        // toString output, whatever whitespace the file contains.
        for (String file : files) expected.add(new JSONTokener(api.read(file + ".json")).nextValue().toString());
        calls.add(h -> API.teamPointsForTeam("Blues", h));
        expected.add(element("teampoints", 0));
        // The expected results show that ids are not array positions: matchResult(2) must give
        // element 1 of matchresults.json, and startingXV(1) must give element 0.
        calls.add(h -> API.matchResult(2, h));
        expected.add(element("matchresults", 1));
        calls.add(h -> API.startingXV(1, h));
        expected.add(element("startingxv", 0));
        // Id 99 matches no element, so the server answers 404 and onFailure stores the status in
        // place of any JSON.
        calls.add(h -> API.matchResult(99, h));
        expected.add(404);

        // All at once, as the screens send them, while the collector runs: no answer may be lost.
        Object[] got = new Object[calls.size()];
        for (int i = 0; i < got.length; i++) {
            // n is a fresh effectively-final copy for each handler to capture, because i keeps
            // changing.
            int n = i;
            calls.get(i).accept(new APIResponseHandler() {
                @Override public void onSuccess(JSONObject o) { got[n] = o.toString(); }
                @Override public void onSuccess(JSONArray a) { got[n] = a.toString(); }
                @Override public void onFailure(int status, Header[] h, Throwable e, JSONObject o) { got[n] = status; }
            });
        }
        ApiServerRule.waitFor(() -> {
            // Each poll sleeps and then asks for a collection, giving the collector repeated
            // chances to clear a handler before its answer arrives.
            Thread.sleep(50);
            System.gc();
            return !Arrays.asList(got).contains(null);
        });
        assertEquals(expected, Arrays.asList(got));
    }

    String element(String file, int index) throws Exception {
        return new JSONArray(api.read(file + ".json")).getJSONObject(index).toString();
    }
}
