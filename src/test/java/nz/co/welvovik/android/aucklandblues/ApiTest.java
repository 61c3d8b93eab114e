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
        List<Consumer<APIResponseHandler>> calls = Arrays.asList(API::homeFeed, API::facebookFeed, API::twitterFeed,
                API::liveTweets, API::youTubeFeed, API::teamPoints, API::matchResults, API::news, API::players);
        for (int i = 0; i < files.length; i++) {
            Object file = new JSONTokener(api.read(files[i] + ".json")).nextValue();
            assertEquals(files[i], file.toString(), call(calls.get(i)).toString());
        }
        assertEquals(element("teampoints", 0), call(h -> API.teamPointsForTeam("Blues", h)).toString());
        assertEquals(element("matchresults", 1), call(h -> API.matchResult(2, h)).toString());
        assertEquals(element("startingxv", 0), call(h -> API.startingXV(1, h)).toString());
        assertEquals(404, call(h -> API.matchResult(99, h)));
    }

    String element(String file, int index) throws Exception {
        return new JSONArray(api.read(file + ".json")).getJSONObject(index).toString();
    }

    /** Sends a request; returns the JSON that arrives on success, the status code on failure. */
    static Object call(Consumer<APIResponseHandler> request) throws Exception {
        Object[] got = new Object[1];
        request.accept(new APIResponseHandler() {
            @Override public void onSuccess(JSONObject o) { got[0] = o; }
            @Override public void onSuccess(JSONArray a) { got[0] = a; }
            @Override public void onFailure(int status, Header[] h, Throwable e, JSONObject o) { got[0] = status; }
        });
        // The collector runs while the answer waits for the main thread: no callback may be lost to it.
        ApiServerRule.waitFor(() -> {
            if (got[0] == null) {
                Thread.sleep(50);
                System.gc();
            }
            return got[0] != null;
        });
        return got[0];
    }
}
