/* Stand-in for the Parse SDK (not served with these members): objects live in memory on the device. Nothing leaves the device. */
package com.parse;

import android.content.Context;
import android.util.Log;

public class Parse {
	/**
	 * The clientKey is ignored here; only appId is logged.
	 */
	public static void initialize(Context context, String appId, String clientKey) {
		Log.i("Parse", "initialize " + appId);
	}
}
