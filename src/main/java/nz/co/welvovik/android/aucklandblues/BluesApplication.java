/*
 * Sets up shared app state at launch: it initializes Parse, enables an automatic user whose launch
 * count is incremented, and links this installation to that user, then fixes the stadium location
 * and creates empty lists. The public fields are read by any component that casts getApplication()
 * to this class, and they stay null until onCreate runs.
 */
package nz.co.welvovik.android.aucklandblues;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.model.FacebookFeed;
import nz.co.welvovik.android.aucklandblues.model.Player;
import nz.co.welvovik.android.aucklandblues.model.TwitterFeed;
import nz.co.welvovik.android.aucklandblues.model.YouTubeFeed;

public class BluesApplication extends Application {
	
    private static final String TAG = BluesApplication.class.getSimpleName();
    
    /**
     * Static so getAppContext can return it without an activity; it is null until onCreate assigns
     * it.
     */
    private static Context context;
    
    /**
     * The string is only the provider label; latitude and longitude are set in onCreate, and
     * MainActivity measures the device's distance to this point.
     */
    public Location edenParkLocation = new Location("Eden Park");
    
    public List<FacebookFeed> facebookFeed = null;
    public List<TwitterFeed> twitterFeed = null;
    public List<YouTubeFeed> youTubeFeed = null;
    
    public List<Player> startingXV = null;
    public List<Player> reserves = null;
    
    public List<TwitterFeed> liveTweets = null;
    
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getAppContext is usable before the Parse setup below runs.
		context = getApplicationContext();
		
		// Setup Parse API
		setupParse();
		
		// Coordinates of Eden Park.
		setEdenParkLocation();
		
		facebookFeed = new ArrayList<FacebookFeed>();
		twitterFeed = new ArrayList<TwitterFeed>();
		youTubeFeed = new ArrayList<YouTubeFeed>();
		
		startingXV = new ArrayList<Player>();
		reserves = new ArrayList<Player>();
		
		liveTweets = new ArrayList<TwitterFeed>();
	}
	
	/**
	 * Initiate Parse code
	 */
	private void setupParse() {		
		// Must run before any ParseUser or ParseInstallation call below.
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		
	    // With automatic users enabled, getCurrentUser returns a user even before any sign-up, so
	    // the calls that follow have an object to work on.
	    ParseUser.enableAutomaticUser();
	    ParseUser.getCurrentUser().increment("launches");
	    ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
	        @Override
	        public void done(ParseException exception) {
	        	Log.i(TAG, "User save: " + exception);
	            // Link the installation to the saved user
	            if (exception == null) {
	                // The installation owner is linked only after the user save succeeds
	                // (exception == null).
	                ParseInstallation.getCurrentInstallation().put("owner", ParseUser.getCurrentUser());
	                ParseInstallation.getCurrentInstallation().saveEventually(new SaveCallback() {
	                    
	                    @Override
	                    public void done(ParseException pe) {
	                    	Log.i(TAG, "Installation save: " + pe);
	                    }
	                });
	            }
	        }
	    });
	    
	    ParseACL defaultACL = new ParseACL();
        // Optionally enable public read access.
        defaultACL.setPublicReadAccess(true);
        // Passing true also grants the current user access on objects created with this default
        // ACL.
        ParseACL.setDefaultACL(defaultACL, true);
	    
	    // Save installation onto a user 
	    if (ParseUser.getCurrentUser().getObjectId() != null) {
            ParseInstallation.getCurrentInstallation().put("owner", ParseUser.getCurrentUser());
            ParseInstallation.getCurrentInstallation().saveEventually();
        } else {
	    ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
                
            @Override
            public void done(ParseException pe) {
                if (pe == null) {
                	Log.i(TAG, "Saved installation");
                	ParseInstallation.getCurrentInstallation().put("owner", ParseUser.getCurrentUser());
                	ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback(){

						@Override
						public void done(ParseException installationException) {
							Log.i(TAG, "Installation save: " + installationException);
						}
                		
                	});
                }
            }
        });
        }
	}
	
	private void setEdenParkLocation() {
		edenParkLocation.setLatitude(MainActivity.EDEN_PARK_LATITUDE);
		edenParkLocation.setLongitude(MainActivity.EDEN_PARK_LONGITUDE);
	}
	
	/**
	 * Get application context
	 * @return the application context
	 */
	public static Context getAppContext() {
		// Returns null if called before onCreate.
		return context;
	}
	
}
