/* Stand-in for the Parse SDK (not served with these members): objects live in memory on the device. Nothing leaves the device. */
package com.parse;

public class ParseUser extends ParseObject {
	private static ParseUser current;

	public static synchronized void enableAutomaticUser() {
		if (current == null) current = new ParseUser();
	}

	public static synchronized ParseUser getCurrentUser() {
		return current;
	}
}
