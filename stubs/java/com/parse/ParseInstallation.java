/* Stand-in for the Parse SDK (not served with these members): objects live in memory on the device. Nothing leaves the device. */
package com.parse;

public class ParseInstallation extends ParseObject {
	/**
	 * A single in-memory instance, never persisted between app runs, unlike Parse.
	 */
	private static final ParseInstallation current = new ParseInstallation();

	public static ParseInstallation getCurrentInstallation() {
		return current;
	}
}
