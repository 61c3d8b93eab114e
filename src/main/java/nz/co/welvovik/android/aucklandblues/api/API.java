package nz.co.welvovik.android.aucklandblues.api;

import com.loopj.android.http.RequestParams;

/**
 * Blues API
 */
public final class API {

    private static final String TAG = API.class.getSimpleName();

    /**
     * Check in
     * @param params Request params
     * @param responseHandler Response handler
     */
    public static void checkin(RequestParams params, APIResponseHandler responseHandler) {
        // Check-in is the only POST besides the newsletter; the caller builds the params. Paths
        // here have no leading slash and are handed to APIClient exactly as written.
        APIClient.post("api/checkin", params, responseHandler);
    }

    /**
     * Get home feed
     * @param responseHandler Response handler
     */
    public static void homeFeed(APIResponseHandler responseHandler) {
        // The feed endpoints take no arguments, so no RequestParams object is built.
        APIClient.get("api/homescreen", null, responseHandler);
    }

    /**
     * Retrieve the facebook feed
     * @param responseHandler Response handler
     */
    public static void facebookFeed(APIResponseHandler responseHandler) {
        APIClient.get("api/facebookfeed", null, responseHandler);
    }

    /**
     * Retrieve the twitter feed
     * @param responseHandler Response handler
     */
    public static void twitterFeed(APIResponseHandler responseHandler) {
        APIClient.get("api/twitterfeed", null, responseHandler);
    }

    /**
     * Retrieve the live twitter feed
     * @param responseHandler Response handler
     */
    public static void liveTweets(APIResponseHandler responseHandler) {
        APIClient.get("api/livetweets", null, responseHandler);
    }

    /**
     * Retrieve the youtube feed
     * @param responseHandler Response handler
     */
    public static void youTubeFeed(APIResponseHandler responseHandler) {
        APIClient.get("api/youtubefeed", null, responseHandler);
    }

    /**
     * Subscribe a user to the akl blues newsletter
     *
     * @param params          Request params
     * @param responseHandler Response handler
     */
    public static void subscribeToNewsletter(RequestParams params, APIResponseHandler responseHandler) {
        APIClient.post("api/newsletter", params, responseHandler);
    }

    /**
     * Retrieve all team points
     * @param responseHandler Response handler
     */
    public static void teamPoints(APIResponseHandler responseHandler) {
        APIClient.get("api/teampoints", null, responseHandler);
    }

    /**
     * Retrieve team points for a particular team
     * @param teamName The name of the team
     * @param responseHandler Response handler
     */
    public static void teamPointsForTeam(String teamName, APIResponseHandler responseHandler) {
        // This shares the "api/teampoints" path with teamPoints and differs only by the "name"
        // argument. On a GET, loopj sends RequestParams as a query string, so teamName "Blues"
        // gives "api/teampoints?name=Blues".
        RequestParams params = new RequestParams();
        params.put("name", teamName);
        APIClient.get("api/teampoints", params, responseHandler);
    }

    /**
     * Retrieve all match results
     * @param responseHandler Response handler
     */
    public static void matchResults(APIResponseHandler responseHandler) {
        APIClient.get("api/matchresults", null, responseHandler);
    }

    /**
     * Retrieve a match result
     * @param id Match id
     * @param responseHandler Response handler
     */
    public static void matchResult(int id, APIResponseHandler responseHandler) {
        // The id becomes a path segment with no range check. For example, id 42 gives
        // "api/matchresults/42", and -3 gives "api/matchresults/-3".
        APIClient.get("api/matchresults/" + id, null, responseHandler);
    }

    /**
     * Retrieve news
     * @param responseHandler Response handler
     */
    public static void news(APIResponseHandler responseHandler) {
        APIClient.get("api/news", null, responseHandler);
    }

    /**
     * Retrieve players
     * @param responseHandler Response handler
     */
    public static void players(APIResponseHandler responseHandler) {
        // The path segment is singular ("player") even though this returns every player.
        APIClient.get("api/player", null, responseHandler);
    }

    /**
     * Retrieve the starting XV for a match
     * @param matchId Match id
     * @param responseHandler Response handler
     */
    public static void startingXV(int matchId, APIResponseHandler responseHandler) {
        // The match id is a path segment, so matchId 7 requests "api/startingxv/7".
        APIClient.get("api/startingxv/" + matchId, null, responseHandler);
    }
}
