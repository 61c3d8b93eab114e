/*
 * Sends every loopj callback message to the main thread, so a subclass's onSuccess or onFailure
 * runs there whichever thread started the request. sendMessage wraps the message in a Runnable
 * that captures this handler strongly, and postRunnable queues that Runnable on the main looper.
 */
package nz.co.welvovik.android.aucklandblues.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * The handler every API caller subclasses, overriding the onSuccess it expects.
 * <p>
 * Every callback is delivered on the main thread by a handler that holds this object. loopj's own
 * handler holds it only weakly, so a response was lost once the request was over and the garbage
 * collector ran, and there is none at all for a request made on a thread without a looper (the
 * home feed's refresh timer).
 */
public class APIResponseHandler extends JsonHttpResponseHandler {

    @Override
    protected void sendMessage(final Message message) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                handleMessage(message);
            }
        });
    }

    @Override
    protected void postRunnable(Runnable runnable) {
        // A new Handler per post is enough because only the main looper matters. Runnables posted
        // from one thread run in the order they were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
