/* Stand-in for the Parse SDK (not served with these members): objects live in memory on the device. Nothing leaves the device. */
package com.parse;

public abstract class SaveCallback {
	public abstract void done(ParseException e);
}
