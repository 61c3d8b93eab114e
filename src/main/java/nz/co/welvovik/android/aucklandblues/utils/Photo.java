/*
 * Builds a file Uri for the camera to write a check-in photo into, inside the app's own external
 * pictures directory.
 */
package nz.co.welvovik.android.aucklandblues.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

import nz.co.welvovik.android.aucklandblues.BluesApplication;

/**
 * Where the camera writes a check-in photo.
 */
public final class Photo {

	/**
	 * @return The Uri of a new file in the app's pictures folder.
	 */
	public static Uri getUri() {
		File dir = BluesApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The name carries the current time in milliseconds, for example checkin_1000.jpg. Only
		// the path is built here; the file itself is not created.
		return Uri.fromFile(new File(dir, "checkin_" + System.currentTimeMillis() + ".jpg"));
	}
}
