package nz.co.welvovik.android.aucklandblues;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.flurry.android.FlurryAgent;
import com.parse.PushService;

import java.util.ArrayList;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.checkin.CheckInActivity;
import nz.co.welvovik.android.aucklandblues.contactus.ContactUsActivity;
import nz.co.welvovik.android.aucklandblues.fanzone.FanzoneActivity;
import nz.co.welvovik.android.aucklandblues.home.HomeFragment;
import nz.co.welvovik.android.aucklandblues.homeground.HomeGroundActivity;
import nz.co.welvovik.android.aucklandblues.livetweets.LiveTweetsActivity;
import nz.co.welvovik.android.aucklandblues.news.NewsFragment;
import nz.co.welvovik.android.aucklandblues.newsletter.NewsletterActivity;
import nz.co.welvovik.android.aucklandblues.points.PointsFragment;
import nz.co.welvovik.android.aucklandblues.results.ResultsFragment;
import nz.co.welvovik.android.aucklandblues.startingXV.StartingXVActivity;
import nz.co.welvovik.android.aucklandblues.team.TeamFragment;
import nz.co.welvovik.android.aucklandblues.tickets.TicketsFragment;
import nz.co.welvovik.android.aucklandblues.utils.ImageDownloader;
import nz.co.welvovik.android.aucklandblues.utils.LocationTracker;

/**
 * Hosts the six tabs in a ViewPager and receives location fixes to decide whether the user may
 * check in.
 */
public class MainActivity extends SherlockFragmentActivity
	implements ActionBar.TabListener,
				 LocationTracker.Listener {

	private static final String TAG = "MainActivity";
	
	// String for the label of the tabs
	private static final String TAB_HOME_TITLE = "Home";
	private static final String TAB_RESULTS_TITLE = "Results";
	private static final String TAB_POINTS_TITLE = "Points";
	private static final String TAB_NEWS_TITLE = "News";
	private static final String TAB_TEAMS_TITLE = "Team";
	private static final String TAB_TICKETS_TITLE = "Tickets";
	
	// ImageDownloader with caching
	public static final ImageDownloader imageDownloader = new ImageDownloader();
	
	// Location constants
	// -36.875038,174.744415
	public static final double EDEN_PARK_LATITUDE = -36.875038;
	public static final double EDEN_PARK_LONGITUDE = 174.744415;
	private LocationTracker locationTracker;
	Location currentLocation = new Location("Current Location");
	/**
	 * Stays false until the first location fix arrives, so check-in is refused before then.
	 */
	boolean isNearEdenPark = false;
	
	// Tab Fragments
	public static HomeFragment  homeFragment = null;
	public static ResultsFragment drawsFragment = null;
	public static PointsFragment pointsFragment = null;
	public static NewsFragment  newsFragment = null;
	public static TeamFragment  teamsFragment = null;
	public static TicketsFragment ticketsFragment = null;
	
	// Variables for Sharing photos
	public boolean isSharable = false;
	
	// ViewPager
	public ViewPager viewPager = null;
	// Tab Adapter
	TabsAdapter tabsAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Listen for push notifications
		PushService.subscribe(this, "", MainActivity.class);
		PushService.setDefaultPushCallback(this, MainActivity.class);
		
		// Create the view pager
		viewPager = new ViewPager(this);
		// A ViewPager built in code has no id. Setting one lets its state and fragments be
		// restored after recreation.
		viewPager.setId(R.id.pager);
		setContentView(viewPager);
		
		// Create the Action Bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.logo_blues);
		// Set Action bar background image
		Drawable background = getResources().getDrawable(R.drawable.background_top_bar);
		actionBar.setBackgroundDrawable(background);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		// The order of addTab calls sets the tab indexes saved under "tab". Reordering them
		// changes which tab a restored state selects.
		tabsAdapter = new TabsAdapter(this, viewPager);
		tabsAdapter.addTab(actionBar.newTab().setText(TAB_HOME_TITLE), HomeFragment.class, null);
		tabsAdapter.addTab(actionBar.newTab().setText(TAB_RESULTS_TITLE), ResultsFragment.class, null);
		tabsAdapter.addTab(actionBar.newTab().setText(TAB_POINTS_TITLE), PointsFragment.class, null);
		tabsAdapter.addTab(actionBar.newTab().setText(TAB_NEWS_TITLE), NewsFragment.class, null);
		tabsAdapter.addTab(actionBar.newTab().setText(TAB_TEAMS_TITLE), TeamFragment.class, null);
		tabsAdapter.addTab(actionBar.newTab().setText(TAB_TICKETS_TITLE), TicketsFragment.class, null);
		
		// Runs after all tabs are added, so the saved index is within range.
		if (savedInstanceState != null) {
			actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate.
		outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The share item depends on isSharable when the menu is built. Changing the flag later
		// only takes effect once the options menu is recreated.
		if (isSharable) {
			// Inflate custom menu for sharing our specific action provider.
			getSupportMenuInflater().inflate(R.menu.share_action_provider, menu);
			
			// Set file with share history to the provider and set the share intent.
			MenuItem actionItem = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
			ShareActionProvider actionProvider = (ShareActionProvider) actionItem.getActionProvider();
			actionProvider.setShareHistoryFileName(ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
			// Note that you can set/change the intent any time, say when the user has selected an image.
			actionProvider.setShareIntent(createShareIntent());
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The tracker is created on the first resume and reattached on later ones. It is released
		// only in onDestroy.
		if (locationTracker == null) {
			locationTracker = new LocationTracker(this);
		} else {
			locationTracker.attach(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationTracker != null) {
			locationTracker.close();
			locationTracker = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each session start here is paired with the end in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/** Creates a sharing {@link Intent}. 
	 * 
	 * @return The sharing intent.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// The intent only carries the URI of shared.png in the app's files directory. The file
		// must exist when the user shares.
		Uri uri = Uri.fromFile(getFileStreamPath("shared.png"));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		return shareIntent;
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 
	    return super.onOptionsItemSelected(item); 
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	@Override
	public void locationUpdated(Location newLocation) {
		BluesApplication appState = ((BluesApplication) getApplication());
		
		// Copies only latitude and longitude into a reused Location, so newLocation's other fields
		// are not carried over.
		currentLocation.setLatitude(newLocation.getLatitude());
		currentLocation.setLongitude(newLocation.getLongitude());
		
		// distanceTo returns meters.
		double distance = currentLocation.distanceTo(appState.edenParkLocation);
		Log.i("distance", "Distance in meters to eden park: " + distance);
		
		// Inclusive threshold: 500.0 m counts as near, 500.1 m does not.
		if ( distance <= 500) {
			// distance to Eden Park is in meters
			isNearEdenPark = true;
		} else {
			isNearEdenPark = false;
		}
		
		if (isNearEdenPark) {
			Log.i("distance", "We are 500 meters or closer to Eden Park");
		} else {
			Log.i("distance", "We are more than 500 meters from Eden Park");
		}
	}

// ==============================================================
// Handling clicks on news letters, fanzone, contact us, 
// buy tickets, starting xv, live tweets, eden park
// ==============================================================
	/**
	 * 	Handles when a user clicks on the news letter button
	 * 
	 * @param view Reference to the clicked button
	 */
	public void onClickNewsLetter(View view) {
		Intent newsletterIntent = new Intent(this, NewsletterActivity.class);
		startActivity(newsletterIntent);
	}
	
	/**
	 * 	Handles when a user clicks on the fan zone button
	 * 
	 * @param view Reference to the clicked button
	 */
	public void onClickFanzone(View view) {
		Intent fanzoneIntent = new Intent(this, FanzoneActivity.class);
		startActivity(fanzoneIntent);
	}
	
	/**
	 * 	Handles when a user clicks on the contact us button
	 * 
	 * @param view Reference to the clicked button
	 */
	public void onClickContactUs(View view) {
		Intent contactUs = new Intent(this, ContactUsActivity.class);
		startActivity(contactUs);
	}
	
	/**
	 * 	Handles when a user clicks on a Buy Tickets
	 * 
	 * @param view Reference to the Buy Tickets button
	 */
	public void onClickBuyTicketsCheckIn(View view) {
		
		// homeFragment must already be assigned before this button can be clicked. The button does
		// nothing until homeScreen is loaded.
		if (homeFragment.homeScreen != null) {
			// Exact, case-sensitive matches. Check-in is offered only for a live match with the
			// Blues at home; otherwise the tickets URL opens. matchState and homeTeam must be
			// non-null here.
			if (homeFragment.homeScreen.matchState.equals("Live") && homeFragment.homeScreen.homeTeam.equals("Blues")) {
				
				// Show Check In screen
				if (isNearEdenPark) {
					Intent checkInIntent = new Intent(this, CheckInActivity.class);
					checkInIntent.putExtra("homeScreen", homeFragment.homeScreen);
					startActivity(checkInIntent);
				} else {
					new AlertDialog.Builder(this)
						.setTitle("Sorry")
						.setMessage("You have to be at Eden Park to check in!")
						.setPositiveButton("ok", null)
						.show();
				}
				
			} else {
				Intent ticketsIntent = new Intent(Intent.ACTION_VIEW);
				ticketsIntent.setData(Uri.parse(homeFragment.homeScreen.ticketsUrl));
				startActivity(ticketsIntent);				
			}
		}
	}
	
	/**
	 * 	Handles when a user clicks on Starting XV
	 * 
	 * @param view Reference to the clicked button
	 */
	public void onClickStartingXV(View view) {
		// Does nothing until the home screen data has loaded.
		if (homeFragment.homeScreen != null) {
			Intent startingXVIntent = new Intent(this, StartingXVActivity.class);
			startingXVIntent.putExtra("homeScreen", homeFragment.homeScreen);
			startActivity(startingXVIntent);
		}
	}

	/**
	 * 	Handles when a user clicks on Live Tweets
	 * 
	 * @param view Reference to the clicked button
	 */
	public void onClickLiveTweets(View view) {
		if (homeFragment.homeScreen != null) {
			Intent liveTweetsIntent = new Intent(this, LiveTweetsActivity.class);
			liveTweetsIntent.putExtra("homeScreen", homeFragment.homeScreen);
			startActivity(liveTweetsIntent);
		}
	}
	
	/**
	 * 	Handles when a user clicks on Home Ground
	 * 
	 * @param view Reference to the clicked button
	 */
	public void onClickHomeGround(View view) {
		Intent homeGround = new Intent(this, HomeGroundActivity.class);
		startActivity(homeGround);
	}
// ==============================================================
	
	/**
	 * 	Handles when a user clicks on the dial number button
	 * 
	 * @param view Reference to the clicked button
	 */
	public void onClickNumber(View view) {
		// Trims whitespace from the resource so the tel: URI is well formed. ACTION_DIAL only
		// fills in the dialer, so no call permission is needed.
		String uri = "tel:" + getString(R.string.tickets_button_number).trim();
		Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		dialIntent.setData(Uri.parse(uri));
		startActivity(dialIntent);
	}
	
	/**
	 * 	Handles when a user clicks on the tickets website button
	 * 
	 * @param view Reference to the clicked button
	 */
	public void onClickWebsite(View view) {
		String url = "http://www.ticketmaster.co.nz/Blues-tickets/artist/1090488";
		Intent ticketIntent = new Intent(Intent.ACTION_VIEW);
		ticketIntent.setData(Uri.parse(url));
		startActivity(ticketIntent);
	}
	
	/**
	 * 	Handles when a user clicks on the True Blue button
	 * 
	 * @param view Reference to the clicked button
	 */
	public void onClickTrueBlue(View view) {
		String url = "http://www.ticketmaster.co.nz/promo/u5bgkl";
		Intent trueBlueIntent = new Intent(Intent.ACTION_VIEW);
		trueBlueIntent.setData(Uri.parse(url));
		startActivity(trueBlueIntent);		
	}

	/**
	 * Pages the tab fragments in the ViewPager and keeps the action bar's tabs in step with it:
	 * selecting a tab shows its page, and swiping to a page selects its tab.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter
		implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

		private final SherlockFragmentActivity activity;
		private final ActionBar actionBar;
		private final ViewPager viewPager;
		private final List<Class<?>> classes = new ArrayList<Class<?>>();
		private final List<Bundle> args = new ArrayList<Bundle>();

		public TabsAdapter(SherlockFragmentActivity activity, ViewPager viewPager) {
			super(activity.getSupportFragmentManager());
			this.activity = activity;
			this.actionBar = activity.getSupportActionBar();
			this.viewPager = viewPager;
			viewPager.setAdapter(this);
			viewPager.setOnPageChangeListener(this);
		}

		public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
			classes.add(clss);
			this.args.add(args);
			tab.setTabListener(this);
			actionBar.addTab(tab);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return classes.size();
		}

		@Override
		public Fragment getItem(int position) {
			return Fragment.instantiate(activity, classes.get(position).getName(), args.get(position));
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			viewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}

		@Override
		public void onPageSelected(int position) {
			actionBar.setSelectedNavigationItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageScrollStateChanged(int state) {}
	}

}
