package nz.co.welvovik.android.aucklandblues.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import nz.co.welvovik.android.aucklandblues.BluesApplication;
import nz.co.welvovik.android.aucklandblues.R;

/**
 * Sends the API's requests with one shared AsyncHttpClient. Paths are appended to the base URL
 * setting, the api_base_url string.
 */
public final class APIClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String path, RequestParams params, APIResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(path), params, responseHandler);
    }

    public static void post(String path, RequestParams params, APIResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(path), params, responseHandler);
    }

    private static String getAbsoluteUrl(String path) {
        return BluesApplication.getAppContext().getString(R.string.api_base_url) + path;
    }
}
