/* Stand-in for the Parse SDK (not served with these members): objects live in memory on the device. Nothing leaves the device. */
package com.parse;

public class ParseACL {
	private static ParseACL defaultACL;
	private boolean publicRead;

	public void setPublicReadAccess(boolean allowed) {
		publicRead = allowed;
	}

	/**
	 * Here withAccessForCurrentUser is ignored, and the stored default is never applied to saved
	 * objects.
	 */
	public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
		defaultACL = acl;
	}
}
