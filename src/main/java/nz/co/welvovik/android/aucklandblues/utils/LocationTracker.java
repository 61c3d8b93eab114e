package nz.co.welvovik.android.aucklandblues.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import nz.co.welvovik.android.aucklandblues.BluesApplication;

/**
 * A convenient wrapper for location tracking. Gives notice as to when a better
 * location fix is found, taking into account existing location data (which is
 * el cheapo) and other assumptions like favouring GPS over network. Handy for
 * single-fix event triggers, for example when the blues get a location fix.
 */
public class LocationTracker {

	/**
	 * The google implementation.
	 */
	static class Google {

		/** The two minute threshold. */
		private static final int TWO_MINUTES = 1000 * 60 * 2;

		/**
		 * Determines whether a location update is better than the current best
		 * location.
		 * 
		 * @param location
		 *            The location in question.
		 * @param currentBestLocation
		 *            The current best location.
		 * @return Whether location update is better than current best location.
		 */
		public static boolean isBetterLocation(Location location,
				Location currentBestLocation) {
			if (currentBestLocation == null) {
				// A new location is always better than no location
				return true;
			}

			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			// Times are in milliseconds, so TWO_MINUTES is 120000. A fix taken 3 minutes later
			// (delta 180000) wins regardless of accuracy; one taken 3 minutes earlier always
			// loses.
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;

			// If it's been more than two minutes since the current location,
			// use the new location
			// because the user has likely moved
			if (isSignificantlyNewer) {
				return true;
				// If the new location is more than two minutes older, it must be
				// worse
			} else if (isSignificantlyOlder) {
				return false;
			}

			// Check whether the new location fix is more or less accurate
			int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
					.getAccuracy());
			boolean isLessAccurate = accuracyDelta > 0;
			boolean isMoreAccurate = accuracyDelta < 0;
			// A newer fix from the same provider that is 150 m worse is still accepted; one that
			// is 250 m worse, or 150 m worse from a different provider, is rejected.
			boolean isSignificantlyLessAccurate = accuracyDelta > 200;

			// Check if the old and new location are from the same provider
			boolean isFromSameProvider = isSameProvider(
					location.getProvider(), currentBestLocation.getProvider());

			// Determine location quality using a combination of timeliness and
			// accuracy
			if (isMoreAccurate) {
				return true;
			} else if (isNewer && !isLessAccurate) {
				return true;
			} else if (isNewer && !isSignificantlyLessAccurate
					&& isFromSameProvider) {
				return true;
			}
			return false;
		}

		/**
		 * Checks whether two providers are the same.
		 * 
		 * @param provider1
		 *            The first provider.
		 * @param provider2
		 *            The second provider.
		 * @return Whether first and second providers are the same.
		 */
		private static boolean isSameProvider(String provider1, String provider2) {
			// Two null providers count as the same; null never equals a named provider.
			if (provider1 == null) {
				return provider2 == null;
			}
			return provider1.equals(provider2);
		}
	}

	/**
	 * An interface that callers can implement in order to receive updates.
	 */
	public interface Listener {
		/**
		 * Called whenever the tracked location is updated.
		 * 
		 * @param newLocation
		 *            The new location.
		 */
		void locationUpdated(Location newLocation);
	}

	/** The local reference to the current location. */
	private Location location;

	/** The callback representing the attached listener. */
	private Listener callback;

	/** The location manager. */
	private LocationManager locationManager;

	/** The listener for GPS updates.. */
	private LocationListener gpsListener;

	/** The listener for Network updates. */
	private LocationListener networkListener;

	/**
	 * Prepares an instance of {@link LocationTracker} for use -- requesting
	 * location updates from the system.
	 */
	public LocationTracker(Listener callback) {
		// Location is still null here, so attaching notifies nothing; the first notification comes
		// from the last known fix below.
		attach(callback);
		locationManager = (LocationManager) BluesApplication.getAppContext()
				.getSystemService(Context.LOCATION_SERVICE);
		gpsListener = new OurLocationListener();
		// minTime 0 and minDistance 1 m request an update on every fix in which the device moved
		// at least a metre.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 0, 1, gpsListener);
		networkListener = new OurLocationListener();
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 0, 1, networkListener);
		Location previousGPSLocation = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location previousNetLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// A last known GPS fix is preferred over a network fix, whatever their ages.
		location = (previousGPSLocation != null) ? previousGPSLocation
				: previousNetLocation;
		if (location != null) {
			notifyListeners();
		}
	}

	/**
	 * Ensures that close() was called before this object is destroyed.
	 * 
	 * @throws Throwable
	 *             Thrown if close() was not called.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		/* Just a nice check to make sure you're behaving. */
		if (gpsListener != null || networkListener != null) {
			throw new Exception(
					"LocationTracker.close() was not called before finalize().");
		}
	}

	/**
	 * Closes the connection to the system fix providers. Client must call this
	 * to ensure there is no memory leak.
	 */
	public void close() {
		// The null checks make repeated close() calls no-ops.
		if (gpsListener != null) {
			locationManager.removeUpdates(gpsListener);
			gpsListener = null;
		}
		if (networkListener != null) {
			locationManager.removeUpdates(networkListener);
			networkListener = null;
		}
	}

	/**
	 * Attach a new listener for updates without closing off the system provider
	 * hooks.
	 * 
	 * @param newCallback
	 *            The new listener.
	 */
	public void attach(Listener newCallback) {
		// Only one callback is held, so this replaces any previous one; a new callback is given
		// the current fix at once if there is one.
		callback = newCallback;
		if (location != null) {
			notifyListeners();
		}
	}

	/**
	 * Detach the currently attached listener for updates without closing off
	 * the system provider hooks.
	 */
	public void detach() {
		callback = null;
	}

	/**
	 * Notifies the listeners of a location update.
	 */
	private void notifyListeners() {
		if (callback != null) {
			callback.locationUpdated(location);
		}
	}

	/**
	 * Implements listener interface to identify the better location fix between
	 * all sources.
	 */
	private class OurLocationListener implements LocationListener {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// ignored
		}

		@Override
		public void onProviderEnabled(String provider) {
			// ignored
		}

		@Override
		public void onProviderDisabled(String provider) {
			// ignored
		}

		@Override
		public void onLocationChanged(Location newLocation) {
			// GPS and network listeners both feed this same comparison against the shared
			// location, so either provider can replace the other's fix.
			if (Google.isBetterLocation(newLocation, location)) {
				location = newLocation;
				notifyListeners();
			}
		}
	}

}
