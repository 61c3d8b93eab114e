/*
 * Shows the line-up for one match. The match passed in the launching Intent fills the header, and
 * on every resume the team for that match is fetched and split into starting and reserve players.
 * Both player lists are the ones held by the application object, so they are cleared and refilled
 * in place rather than replaced. A nested adapter lays the two lists out under two section headers
 * at fixed positions, and tapping a player row opens the player detail screen with that player
 * attached.
 */
package nz.co.welvovik.android.aucklandblues.startingXV;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.BluesApplication;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.model.HomeScreen;
import nz.co.welvovik.android.aucklandblues.model.Player;
import nz.co.welvovik.android.aucklandblues.model.StartingXV;
import nz.co.welvovik.android.aucklandblues.team.PlayerInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartingXVActivity extends SherlockActivity
{

	private static final String TAG = StartingXVActivity.class.getSimpleName();

	private HomeScreen homeScreen; 
	private ListView listView;
	/**
	 * Set in onCreate to the application's own list, so filling it here also changes what other
	 * code reading app.startingXV sees.
	 */
	private List<Player> startingXV = null;
	private List<Player> reserves = null; 
	private StartingXVListAdapter startingXVListAdapter = null;
    
    @SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_xv);
        
    	// Setup ActionBar and theme
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.logo_blues);
		Drawable drawable = getResources().getDrawable(R.drawable.background_top_bar);
		actionBar.setBackgroundDrawable(drawable);
        
        // Retrieve passed variables from Intent
        Bundle extras = getIntent().getExtras();
        // The Intent must carry a serializable HomeScreen under this key; the header text and the
        // team request both read from it.
        homeScreen = (HomeScreen) extras.getSerializable("homeScreen");

        // Setup header views
		TextView teams = (TextView) findViewById(R.id.startingxv_teams);
		teams.setText(homeScreen.homeTeam + " v " + homeScreen.awayTeam);
		TextView round = (TextView) findViewById(R.id.startingxv_round);
		round.setText("Round " + homeScreen.roundNo + ":");
		// Calculate the date time string
		TextView dateLocation = (TextView) findViewById(R.id.startingxv_date_location);		
		// Without a match time only the stadium is shown; with one, the text gives weekday, day,
		// month and 24-hour time, followed by the stadium.
		if (homeScreen.matchDateTime != null){
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM HH:mm");
	        dateLocation.setText(dateFormat.format(homeScreen.matchDateTime) + ", " + homeScreen.stadiumName);
		}else{
			dateLocation.setText(homeScreen.stadiumName);
		}
		
        // Setup the listview and adapter
		listView = (ListView) findViewById(R.id.startingxv_list);
		BluesApplication app = (BluesApplication) getApplication();
		// These lists must already exist, since the response handler clears and adds to them
		// without creating new ones.
		startingXV = app.startingXV;
		reserves = app.reserves;
    }

    @Override
	protected void onResume()
	{
		// Re-request the data in case there is an update
		super.onResume();
		// Runs after onCreate on first show and again on every return to the screen, so the
		// line-up is fetched each time.
		retrieveStartingXV();
	}
	
	private void retrieveStartingXV()
	{
		Log.i(TAG, "Retrieve starting XV");
		API.startingXV(homeScreen.id, new APIResponseHandler()
		{
			@Override
			public void onSuccess(JSONObject teamJSONObject)
			{
				Log.i(TAG, "Retrieved team");
				// Clearing first means a repeated response replaces the line-up instead of
				// appending to it.
				startingXV.clear();
				reserves.clear();
				StartingXV team = new StartingXV(teamJSONObject);
				
				// Extract the players array and populate the data structure
				JSONArray startingXVJSONArray = team.startingXVList;
				JSONArray reservesJSONArray = team.reservesList;
				
				int i;
				for(i=0; i<startingXVJSONArray.length(); i++){
					// Players keep the order of the JSON array, and that order sets the number
					// shown beside each row.
					startingXV.add(new Player(startingXVJSONArray.optJSONObject(i)));
				}
				Log.i(TAG, "Retrieved starting 15 with " + startingXV.size() + " starting players");
				for(i=0; i<reservesJSONArray.length(); i++){
					reserves.add(new Player(reservesJSONArray.optJSONObject(i)));
				}
				Log.i(TAG, "Retrieved starting 15 with " + reserves.size() + " reserves players");
				
				// A fresh adapter and click listener are attached on each response; the adapter
				// reads the shared lists directly rather than holding copies.
				startingXVListAdapter = new StartingXVListAdapter(StartingXVActivity.this); 
				listView.setAdapter(startingXVListAdapter);
				listView.setDivider(null);
				startingXVListAdapter.notifyDataSetChanged();
				
				// Set up item click listener
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// Only react to players 
						Player player = (Player) startingXVListAdapter.getItem(position);
						// Section header positions return null from getItem, so taps on a header
						// do nothing.
						if(player!=null){
							// Jump to the Player Detail View
							Intent intent = new Intent(StartingXVActivity.this, PlayerInfoActivity.class);
							
							// Pass across the player details
							intent.putExtra("player", player);
							startActivity(intent);
						}
					}
				});

			}
		});
	}
    

	/**
	 * Flattens the two lists into one scroll with a header row before each: position 0 is the
	 * Starting XV header, 1 to 15 are starters, 16 is the Reserves header and 17 onward are
	 * reserves. The positions are fixed, so the reserves header sits at 16 whatever the size of
	 * the starting list.
	 */
	public class StartingXVListAdapter extends BaseAdapter
	{
		// Variables
		private Context context;

		public StartingXVListAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public int getViewTypeCount()
		{
			// Two layouts, header and player row, let the ListView recycle each kind only into
			// rows of the same kind.
			return 2;
		}

		@Override
		public int getItemViewType(int position)
		{
			// Return sections for the starting and reserves headers
	        if (position == 0 || position == 16)
	        {
	        	return 0;
	        }
	        else
	        {
	        	return 1;
	        }
		}
		
		@Override
		public int getCount()
		{
			// Example: 15 starters and 8 reserves give 15 + 2 + 8 = 25 rows.
			if (startingXV.size()+reserves.size()==0){
				// Provide no section divider for 0
				return 0;
			}else{
				// Provide section divider space - 2 for sections
				return startingXV.size()+2+reserves.size();
			}
		}

		@Override
		public Object getItem(int position)
		{
			// Return null for section dividers
			if (position == 0 || position == 16)
	        {
	        	return null;
	        }
			// Return either starting or reserves
			if (position < 16)
	        {
				// Starting XV - subtract 1 for first section
	        	return startingXV.get(position-1);
	        }
			else
	        {
				// Reserves - subtract 17 for both sections and starting 15
	        	return reserves.get(position-17);
	        }
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Setup the correct View holder
			int type = getItemViewType(position);
			// A recycled view is reused as is; because getItemViewType separates headers from
			// rows, the ListView only passes back a view of the same type.
			if (convertView == null)
			{
		        switch (type)
		        {
		            case 0:
		            	convertView = LayoutInflater.from(context).inflate(R.layout.sec_starting_xv, null);
		            	break;
		            case 1:
		            	convertView = LayoutInflater.from(context).inflate(R.layout.row_starting_xv, null);
		        }
			}

	        if (type == 0)
	        {
	        	// Get section header view
	        	TextView title = (TextView) convertView.findViewById(R.id.title);
	        	if(position == 0){
	        		title.setText("Starting XV");
	        	}else{
	        		title.setText("Reserves");
	        	}
	        }
	        else
            {
	            // Get resources and update the row
		    	Player player = (Player) getItem(position);
	
		    	// Update the number and add the dot
		    	TextView number = (TextView) convertView.findViewById(R.id.number);
		    	// Starters show their position as the number, so position 5 shows "5."; reserves
		    	// drop one for the second header, so position 17 shows "16.".
		    	if(position < 16){
		    		number.setText(position + ".");
		    	}else{
		    		// Subtract 1 for the header position
		    		number.setText((position-1) + ".");
		    	}
		    	// Update the name 
		    	TextView name = (TextView) convertView.findViewById(R.id.name);
		    	// getItem returns null only at positions 0 and 16, which are header rows, so this
		    	// branch always has a player to read.
		    	name.setText(player.initial + ". " + player.lastName);
            }

			return convertView;
		}
		
	}
	
}
