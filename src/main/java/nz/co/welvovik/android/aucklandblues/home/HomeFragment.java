/*
 * Shows the home tab: a screen-width ad image, the top tweet, a ticket button and a child fragment
 * for the current match, chosen from the home feed's match state. onResume draws the loading or
 * last known state, requests the home and Twitter feeds, and starts a timer that re-requests the
 * home feed every 15 seconds until onPause cancels it. Each home-feed success replaces homeScreen,
 * reloads the child fragment and, on the UI thread, sets the ad and the ticket button. The child
 * fragments read homeScreen from this parent in their own onResume.
 */
package nz.co.welvovik.android.aucklandblues.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.loopj.android.image.SmartImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import nz.co.welvovik.android.aucklandblues.BluesApplication;
import nz.co.welvovik.android.aucklandblues.MainActivity;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.model.HomeScreen;
import nz.co.welvovik.android.aucklandblues.model.TwitterFeed;
import nz.co.welvovik.android.aucklandblues.results.MatchReportActivity;
import nz.co.welvovik.android.aucklandblues.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
	
	private static final String TAG = "HomeFragment";
	/**
	 * Codes stored in currentGame by the three load methods, one for each of the Pre, Live and
	 * Post match states.
	 */
	private static final int FUTURE_GAME = 1;
	private static final int LIVE_GAME = 2;
	private static final int PAST_GAME = 3;
	
	private Activity activity;
	
	/**
	 * Latest parsed home feed, read directly by the child fragments; it is null until the first
	 * successful request, so loadGameFragment shows the progress bar until then.
	 */
	public HomeScreen homeScreen;
	/**
	 * Static; onCreateView points it at BluesApplication.twitterFeed, and retrieveTwitterFeed
	 * clears and refills that same list in place, so onCreateView must run before the first
	 * Twitter response.
	 */
	private static List<TwitterFeed> twitterFeed = null;
	private static int currentGame = -1;
	
	/**
	 * A new Timer is created on each onResume because a cancelled Timer cannot schedule tasks
	 * again.
	 */
	private Timer refreshGameStateTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Stores this instance in MainActivity's static homeFragment field.
		MainActivity.homeFragment = this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		
		activity = getActivity();

		//
		// resize the ad image to match the width of the screen
		//
		final SmartImageView adImage = (SmartImageView)view.findViewById(R.id.ad_image);
		Point screenSize = AppUtils.getDefaultDisplayMeasurements();
		// For example, a screen 1080 px wide gives a target width of 1060.
		final float newWidth = screenSize.x - (10*2);	// 10 on either side
		// Runs after a layout pass and removes itself at the end, so the height is set only once.
		adImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		   @Override
		   public void onGlobalLayout() {
		       float oldHeight = adImage.getDrawable().getIntrinsicHeight();
		       float oldWidth = adImage.getDrawable().getIntrinsicWidth();
		       // Keeps the aspect ratio: a 600x100 drawable at width 1060 gives 176.67, and adding
		       // 0.5 before the int cast rounds it to 177.
		       float newHeight = (newWidth * oldHeight) / oldWidth;
		       LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adImage.getLayoutParams();
		       params.height = (int) (newHeight + 0.5);
		       adImage.setLayoutParams(params);
		       adImage.invalidate();
		       adImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		   }
		});
		
		//
		// Twitter feed
		//
		BluesApplication app = (BluesApplication)activity.getApplication();
		// The field now refers to the application's list, so the refills in retrieveTwitterFeed
		// change that list too.
		twitterFeed = app.twitterFeed;
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Draws the state before any response: the progress bar while homeScreen is null,
		// otherwise the child for the last known state.
		loadGameFragment();
		
		retrieveHomeFeed();
		
		retrieveTwitterFeed();
		
		// setup timer to periodically refresh home feed
		refreshGameStateTimer = new Timer();
		// The first refresh comes after 15 s, then one every 15 s. Timer runs the task on its own
		// background thread, not the UI thread.
		refreshGameStateTimer.scheduleAtFixedRate(new TimerTask() {
			
		    @Override
		    public void run() {
		    	retrieveHomeFeed();
		    }
		}, 15*1000, 15*1000); // delay, period
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Stops the periodic refresh; the next onResume starts a new timer.
		refreshGameStateTimer.cancel();
	}
	
	/**
	 * The response replaces homeScreen even after the fragment has detached; only the screen
	 * updates depend on isAdded.
	 */
	private void retrieveHomeFeed() {
		
		API.homeFeed(new APIResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				
				homeScreen = new HomeScreen(response);
				Log.i(TAG, homeScreen.homeTeam + " v " + homeScreen.awayTeam);
				
				// Child fragment transactions and view updates need the fragment to be attached, so
				// both are skipped once it has left its activity. View updates go to the UI thread.
				if (!isAdded()) {
					return;
				}
				loadGameFragment();
				
				getActivity().runOnUiThread(new Runnable() {
				    public void run() {
				    	// The ad view is looked up through the activity and null-checked. A click
				    	// logs Adzone_Clicked with the link url to Flurry, then opens the link
				    	// with an ACTION_VIEW intent.
				    	final SmartImageView adImage = (SmartImageView)activity.findViewById(R.id.ad_image);
				    	if (adImage != null) {
							adImage.setImageUrl(homeScreen.adzoneImageUrl);
							adImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
					            	Map<String, String> params = new HashMap<String,String>();
					            	params.put("url", homeScreen.adzoneLinkUrl);
					            	FlurryAgent.logEvent("Adzone_Clicked", params);

									Intent url = new Intent(Intent.ACTION_VIEW);
					                url.setData(Uri.parse(homeScreen.adzoneLinkUrl));
					                startActivity(url);
								}
							});
				    	}
						
						// Runs on the UI thread after the ad setup, using the same homeScreen.
						setBuyTicketsButton();
				    }
				});
			}
		});
	}
	
	/**
	 * Replaces the shared list's contents with the fetched posts in their array order; the post at
	 * index 0 becomes the home screen text.
	 */
	private void retrieveTwitterFeed() {
		
		Log.i(TAG, "Retrieve Twitter feed");
		API.twitterFeed(new APIResponseHandler() {

			@Override
			public void onSuccess(JSONArray arr) {
				
				Log.i(TAG, "Retrieved Twitter feed with " + arr.length() + " posts");
				
		        // The list is cleared and refilled whether or not the fragment is still attached.
		        twitterFeed.clear();
		        for (int i = 0; i < arr.length(); i++) {
		            JSONObject jsonObj = arr.optJSONObject(i);
		            
		            twitterFeed.add(new TwitterFeed(jsonObj));
		        }
		        		        
				// The top post is shown only while the fragment is attached to its activity.
				if (!isAdded()) {
					return;
				}
				TextView textView = (TextView)getActivity().findViewById(R.id.home_twitter_feed);
				if (textView != null && !twitterFeed.isEmpty()) {
					textView.setText(twitterFeed.get(0).text);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							TwitterFeed twitterTop = twitterFeed.get(0);
							String url = "https://twitter.com/" + twitterTop.userScreenName + "/status/" + twitterTop.statusId;
							
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Picks the label from matchState and homeTeam. Pre with "Blues" at home names both teams, and
	 * Live with "Blues" at home shows the check-in string. Every other Pre, Live or Post case
	 * shows the buy-tickets string. Any other state leaves the label unchanged.
	 */
	private void setBuyTicketsButton() {
		
		TextView buyButton = (TextView)activity.findViewById(R.id.buy_button);
		
		if (buyButton != null) {
			if (homeScreen.matchState.contentEquals("Pre")) {
				if (homeScreen.homeTeam.contentEquals("Blues")) {
					buyButton.setText("Buy tickets to " +  homeScreen.homeTeam + " v " + homeScreen.awayTeam);
				} else {
					buyButton.setText(R.string.home_buy_tickets);
				}
				
			} else if (homeScreen.matchState.contentEquals("Live")) {
				if (homeScreen.homeTeam.contentEquals("Blues")) {
					buyButton.setText(R.string.home_check_in);
				} else {
					buyButton.setText(R.string.home_buy_tickets);
				}
				
			} else if (homeScreen.matchState.contentEquals("Post")) {
				if (homeScreen.homeTeam.contentEquals("Blues")) {
					buyButton.setText(R.string.home_buy_tickets);
				} else {
					buyButton.setText(R.string.home_buy_tickets);
				}
			}
		}
	}
	
	/**
	 * Called here from onResume and after each home-feed success, so every successful refresh puts
	 * a new child instance in place, and that child reads homeScreen in its onResume. A matchState
	 * other than Pre, Live or Post leaves the views and the child as they were.
	 */
	public void loadGameFragment() {
		
		FrameLayout frameLayout = (FrameLayout)activity.findViewById(R.id.fragment_game_details);
		ProgressBar progressBar = (ProgressBar)activity.findViewById(R.id.fragment_game_progress_bar);
		
		if (homeScreen == null) {
			frameLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			
		} else if (homeScreen.matchState.contentEquals("Pre")) {
			frameLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			
			loadPreGameFragment();
			
		} else if (homeScreen.matchState.contentEquals("Live")) {
			frameLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			
			loadLiveGameFragment();
			
		} else if (homeScreen.matchState.contentEquals("Post")) {
			frameLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			
			loadPostGameFragment();
			
		}
	}
	
    /**
     * Each load method commits a replace into fragment_game_details, which removes the previous
     * child, and then records the state in currentGame.
     */
    public void loadPreGameFragment() {
        Fragment gameFragment = new PreGameFragment();
        
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_game_details, gameFragment)
                .commit();
        
        currentGame = FUTURE_GAME;
    }
    
    public void loadLiveGameFragment() {
        Fragment gameFragment = new LiveGameFragment();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_game_details, gameFragment)
                .commit();
        
		currentGame = LIVE_GAME;
    }
    
    public void loadPostGameFragment() {
        Fragment gameFragment = new PostGameFragment();
        
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_game_details, gameFragment)
                .commit();
        
        currentGame = PAST_GAME;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// PostGameFragment starts MatchReportActivity with this request code. Its Draws & Results
		// result opens page 1 and its Points Table result opens page 2. Cancelled or other results
		// do nothing.
		if (requestCode == MatchReportActivity.MATCH_REPORT_RESULT_REQUEST && resultCode != Activity.RESULT_CANCELED) {
			
			// Page indexes are positions in MainActivity's viewPager; neither branch does anything
			// when the host activity is not a MainActivity.
			switch (resultCode) {
			case MatchReportActivity.MATCH_REPORT_RESULT_DRAWS_AND_RESULTS:
                if (activity instanceof MainActivity) {
                	// show results tab
                    ((MainActivity)activity).viewPager.setCurrentItem(1);
                }
				break;
			case MatchReportActivity.MATCH_REPORT_RESULT_POINTS_TABLE:
                if (activity instanceof MainActivity) {
                	// show points tab
                    ((MainActivity)activity).viewPager.setCurrentItem(2);
                }
				break;
			default:
				break;
			}
		}
	}
}
