/* Stand-in for the Parse SDK (not served with these members): objects live in memory on the device. Nothing leaves the device. */
package com.parse;

import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ParseObject {
	private final Map<String, Object> values = new HashMap<String, Object>();
	private String objectId;

	public synchronized void put(String key, Object value) {
		values.put(key, value);
	}

	public synchronized void increment(String key) {
		Object v = values.get(key);
		values.put(key, (v instanceof Number ? ((Number) v).longValue() : 0) + 1);
	}

	public synchronized String getObjectId() {
		return objectId;
	}

	public void saveInBackground(final SaveCallback callback) {
		synchronized (this) {
			if (objectId == null) objectId = UUID.randomUUID().toString().substring(0, 10);
		}
		// The callback always gets done(null) on the main thread, whereas Parse passes a
		// ParseException when the server save fails.
		if (callback != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { callback.done(null); }
		});
	}

	public void saveEventually(SaveCallback callback) {
		saveInBackground(callback);
	}

	public void saveEventually() {
		saveInBackground(null);
	}
}
