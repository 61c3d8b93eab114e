/*
 * Builds absolute URLs from the api_base_url resource and sends GET and POST requests through one
 * static AsyncHttpClient, which hands each response to an APIResponseHandler. Before loopj sends a
 * request, the overridden sendRequest wraps the shared HttpContext in a fresh BasicHttpContext for
 * that request alone. The base URL is read from resources on every call, so the application
 * context must exist before the first request.
 */
package nz.co.welvovik.android.aucklandblues.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import nz.co.welvovik.android.aucklandblues.BluesApplication;
import nz.co.welvovik.android.aucklandblues.R;

/**
 * Sends the API's requests with one shared AsyncHttpClient. Paths are appended to the base URL
 * setting, the api_base_url string.
 */
public final class APIClient {

    /**
     * Each request runs in a context of its own over the client's shared one: HttpClient keeps the
     * request's connection in its context, so requests running side by side in the one context
     * loopj shares took each other's connections and failed.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // A BasicHttpContext built with a parent falls back to that parent for any attribute
            // it lacks. Attributes set on the shared context are therefore still seen, while
            // whatever this request stores stays in its own layer.
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * Nothing is returned here. The outcome reaches only the handler, whose callbacks
     * APIResponseHandler posts to the main thread.
     */
    public static void get(String path, RequestParams params, APIResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(path), params, responseHandler);
    }

    public static void post(String path, RequestParams params, APIResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(path), params, responseHandler);
    }

    private static String getAbsoluteUrl(String path) {
        // Plain concatenation: a base ending in "/" plus "news" gives ".../news". No slash is
        // added or removed, so the resource and the paths must agree on where the slash goes.
        return BluesApplication.getAppContext().getString(R.string.api_base_url) + path;
    }
}
