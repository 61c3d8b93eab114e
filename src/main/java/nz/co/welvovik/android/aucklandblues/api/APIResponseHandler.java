package nz.co.welvovik.android.aucklandblues.api;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * The handler every API caller subclasses, overriding the onSuccess it expects.
 */
public class APIResponseHandler extends JsonHttpResponseHandler {

    /**
     * Delivers the parsed JSON on the main thread, also for a handler made on a thread without a
     * looper (the home feed's refresh timer), where loopj has no handler to post to.
     */
    @Override
    protected void postRunnable(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
