/* Stand-in for the Parse push service (not served with these members): calls are only logged. Nothing leaves the device. */
package com.parse;

import android.content.Context;
import android.util.Log;

public class PushService {
	public static void subscribe(Context context, String channel, Class<?> activity) {
		Log.i("PushService", "would subscribe to channel '" + channel + "' for " + activity.getSimpleName());
	}

	public static void setDefaultPushCallback(Context context, Class<?> activity) {
		Log.i("PushService", "would open " + activity.getSimpleName() + " on push");
	}
}
