/*
 * Lists recent posts for one match. onCreate takes the match from the intent and borrows the
 * application's post list. Each onResume wraps that list in a new adapter and starts a fetch. The
 * fetch callback refills the same list in place, keeping only posts newer than one hour before
 * kick-off, and then asks the adapter to redraw. The list belongs to the application, so its old
 * content shows at once on resume until the fetch returns.
 */
package nz.co.welvovik.android.aucklandblues.livetweets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.BluesApplication;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.model.HomeScreen;
import nz.co.welvovik.android.aucklandblues.model.TwitterFeed;

import org.json.JSONArray;

public class LiveTweetsActivity extends SherlockListActivity {
	
	private final static String TAG = "LiveTweetsActivity";
	
	private HomeScreen homeScreen;
	/**
	 * Assigned only in onCreate and otherwise changed in place, so the adapter and the fetch
	 * callback work on one list object.
	 */
	private static List<TwitterFeed> liveTweets = null;
	private TwitterFeedAdapter twitterFeedAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_tweets);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.logo_blues);
		Drawable actionBarBackground = getResources().getDrawable(R.drawable.background_top_bar);
		actionBar.setBackgroundDrawable(actionBarBackground);
		
		// getExtras() is null when the starting intent has no extras, so callers must put a
		// serialized HomeScreen under "homeScreen". Its matchDateTime sets the cut-off in
		// retrieveLiveTweets.
		this.homeScreen =(HomeScreen) getIntent().getExtras().getSerializable("homeScreen");
		 
		BluesApplication application = (BluesApplication)getApplication();
		liveTweets = application.liveTweets;
			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The cast throws ClassCastException unless the application's list is an ArrayList. The
		// adapter keeps this same reference, so the clear and add calls in the callback change
		// what it shows.
		twitterFeedAdapter = new TwitterFeedAdapter(this, (ArrayList<TwitterFeed>)liveTweets);
		this.setListAdapter(twitterFeedAdapter);
		retrieveLiveTweets();
	}
	
	private void retrieveLiveTweets() {
		Log.i(TAG, "Retrieve Twitter feed");
		
		// Only onSuccess is overridden here, so the list changes only when a response arrives and
		// the previous posts stay until then.
		API.liveTweets(new APIResponseHandler() {
			
			@Override
			public void onSuccess(JSONArray response) {
				Log.i(TAG, "Retrieved Twitter feed with " + response.length() + " posts");
				
				// Add Twitter posts
				liveTweets.clear();
				
				// cut off date is one hour before the homescreen game kick-off
				
				
				Log.i(TAG, "Match kick-off: " + homeScreen.matchDateTime);
				
				// With kick-off at 19:30 the cut-off is 18:30. A post at 18:45 is added, one at
				// exactly 18:30 is dropped because before() is strict, and one whose time failed
				// to parse (createdAt null) is dropped.
				for (int i=0; i < response.length(); i++) {
					TwitterFeed tweet = new TwitterFeed(response.optJSONObject(i));
					Log.i(TAG, "Tweet sent at: " + tweet.createdAt);
					Date kickOff = homeScreen.matchDateTime;
					Date postedAt = tweet.createdAt;
					Calendar cal = Calendar.getInstance();
					// With no kick-off known the epoch stands in, so every tweet with a time is kept.
					cal.setTime(kickOff != null ? kickOff : new Date(0));
					// Subtracting one hour from a kick-off just after midnight rolls the cut-off
					// back into the previous day.
					cal.add(Calendar.HOUR, -1);
					Date cutOff = cal.getTime();
					if (postedAt != null && cutOff.before(postedAt)) {
						Log.i(TAG, "Adding tweet as it is after cut off date");
						liveTweets.add(tweet);
					} else {
						Log.i(TAG, "Not adding Tweet as it is before cut off date"); 
					}
				}
				// Called once after the loop, so the list redraws a single time per response.
				twitterFeedAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Inner adapter that reads rows straight from the list it was given, which is the one the
	 * activity refills.
	 */
	public class TwitterFeedAdapter extends ArrayAdapter<TwitterFeed> {
		private final static String TAG = "TwitterAdapter";
		private Context context;
		private ArrayList<TwitterFeed> twitterFeed;
		
		public TwitterFeedAdapter(Context context, ArrayList<TwitterFeed> twitterFeed) {
			super(context, R.layout.row_feed_twitter,twitterFeed);
			this.context = context;
			this.twitterFeed = twitterFeed;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// reuse views
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflates only when no recycled row is offered, with attachToRoot false because
				// the ListView attaches the row itself.
				rowView = inflater.inflate(R.layout.row_feed_twitter, parent, false);
			}
			// extract the Twitter entry
			final TwitterFeed txFeedEntry = twitterFeed.get(position);
	
			// A null entry or a missing child view is only logged, so a recycled row can keep the
			// image or text it showed before.
			if (txFeedEntry != null) {
				SmartImageView imageView = (SmartImageView) rowView.findViewById(R.id.twitter_feed_image);
				if (imageView != null) {
					imageView.setImageUrl(txFeedEntry.userProfileImageUrl);
				} else {
					Log.e(TAG, "Twitter table view row imageView is null");
				}
				TextView textView = (TextView) rowView.findViewById(R.id.twitter_feed_text);
				if (textView != null) {
					textView.setText(txFeedEntry.text);
				} else {
					Log.e(TAG, "Twitter table view row textview is null");
				}
			} else {
				Log.e(TAG, "Twitter post is null");
			}
			return rowView;
		}
	}
}
