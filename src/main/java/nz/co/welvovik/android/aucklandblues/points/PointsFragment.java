/*
 * Shows a points table that is either grouped by conference, with a header row before each
 * conference's teams, or one overall list, and a button toggles between the two. Each resume
 * fetches team points and files every team both in a flat list and, through a team-to-conference
 * map built from string arrays, in its conference's list. The adapter has no row list of its own:
 * it works out counts, row kinds and items by walking the conferences in resource order, each
 * taking one header plus its teams. The static fields read resources through BluesApplication's
 * app context when the class loads, so that context must be ready before this class is first used.
 */
package nz.co.welvovik.android.aucklandblues.points;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nz.co.welvovik.android.aucklandblues.BluesApplication;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.model.TeamPoints;
import nz.co.welvovik.android.aucklandblues.utils.AppUtils;

import org.json.JSONArray;

public class PointsFragment extends Fragment {

	private static final String TAG = PointsFragment.class.getSimpleName();

	/**
	 * Conference names in display order; this order sets the order of the sections.
	 */
	private static final List<String> CONFERENCES = Arrays.asList(BluesApplication.getAppContext().getResources().getStringArray(R.array.points_table_conferences));
	private static final Map<String, String> TEAM_CONFERENCE = loadTeamConferenceMap();
	
	/**
	 * Pairs two parallel string arrays by index; the key array's length drives the loop, so the
	 * values array must be at least as long, and a repeated key keeps its last value.
	 */
	private static Map<String, String> loadTeamConferenceMap() {
		List<String> teamKeys = Arrays.asList(BluesApplication.getAppContext().getResources().getStringArray(R.array.points_table_team_keys));
		List<String> teamValues = Arrays.asList(BluesApplication.getAppContext().getResources().getStringArray(R.array.points_table_team_vals));
    	Map<String, String> map = new HashMap<String, String>();
    	for (int i = 0; i < teamKeys.size(); i++) {
    		map.put(teamKeys.get(i), teamValues.get(i));
    	}
    	return map;
    }
	
	private ListView listView;
	
	/**
	 * False means the grouped-by-conference view, which is the default.
	 */
	private boolean isOverall = false;
	private ImageButton groupingButton = null;
	
	private List<TeamPoints> teamPointsList = new ArrayList<TeamPoints>();
	
	/**
	 * One list per conference name; created in onCreateView and afterwards only cleared, so
	 * get(conf) always finds a list.
	 */
	private Map<String, List<TeamPoints>> teamPointsMap = new HashMap<String, List<TeamPoints>>();
	private PointsListAdapter pointsListAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View v = inflater.inflate(R.layout.fragment_points, container, false);

	    listView = (ListView)v.findViewById(R.id.points_listview);
	    
	    // init points lists for each conference category
	    for (String conf : CONFERENCES) {
	    	teamPointsMap.put(conf, new ArrayList<TeamPoints>());
	    }
	    
	    pointsListAdapter = new PointsListAdapter(getActivity());
	    listView.setAdapter(pointsListAdapter);
	    listView.setDivider(null);
	    
	    // bind grouping button
	    groupingButton = (ImageButton)v.findViewById(R.id.btn_grouping);
	    groupingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the mode, then notifyDataSetChanged makes the list recompute its count and
				// positions for the new layout.
				isOverall = !isOverall;
				if (isOverall) {
					groupingButton.setImageResource(R.drawable.btn_conference);
				}
				else {
					groupingButton.setImageResource(R.drawable.btn_overall);
				}
				pointsListAdapter.notifyDataSetChanged();
			}
		});

	    ImageButton shareButton = (ImageButton)v.findViewById(R.id.btn_share);
	    shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePoints();
			}
		});
	    
	    return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Refetches on every resume so the table is current when the user returns.
		retrieveTeamPointsFeed();
	}

	private void retrieveTeamPointsFeed() {
		Log.i(TAG, "Retrieve Team Points list");
		
		API.teamPoints(new APIResponseHandler() {
            @Override
            public void onSuccess(JSONArray teamPointsJSON) {
                Log.i(TAG, "Retrieved Team Points list with "+teamPointsJSON.length());

                for (String conf : CONFERENCES) {
        	    	// Every list is emptied before refilling so a repeated fetch does not
        	    	// duplicate teams.
        	    	teamPointsMap.get(conf).clear();
        	    }
        	    teamPointsList.clear();

                for (int i=0; i<teamPointsJSON.length(); i++) {
                    TeamPoints teamPoints = new TeamPoints(teamPointsJSON.optJSONObject(i));
                    // The team name is looked up in the resource map to choose its conference
                    // list; the flat list keeps feed order.
                    String conferenceName = TEAM_CONFERENCE.get(teamPoints.teamName);
                    teamPointsMap.get(conferenceName).add(teamPoints);
                    teamPointsList.add(teamPoints);
                }
                pointsListAdapter.notifyDataSetChanged();
                listView.invalidate();
            }
		});
	}
	
	public void sharePoints() {
		String text = getResources().getString(R.string.points_share_text);
		String url = "http://www.sportsclub.example/Draw-and-Results/Points-Table.aspx";
		AppUtils.showShareOptions(PointsFragment.this.getActivity(), text, url);
	}
	
	public class PointsListAdapter extends BaseAdapter {

		private Context context;
		
		public PointsListAdapter(Context context){
	        this.context=context;
	    }
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			// j steps through header positions; with two conferences of 5 teams, headers sit at 0
			// and 6. In overall mode every row is a team row.
			int type = 1;
			if (!isOverall) {
				int j = 0;
				for (int i = 0; i < CONFERENCES.size(); i++) {
					if (position == j) {
						type = 0;
						break;
					}
					j += teamPointsMap.get(CONFERENCES.get(i)).size()+1;
				}
			}
			return type;
		}
		
		@Override
		public int getCount() {
			int total = 0;
			if (isOverall) {
				total = teamPointsList.size();
			}
			else {
				for (int i = 0; i < CONFERENCES.size(); i++) {
			    	// Each conference adds its teams plus one header; three conferences of 5 teams
			    	// give 18 rows.
			    	total += teamPointsMap.get(CONFERENCES.get(i)).size()+1;
			    }
			}
			return total;
		}
	
		@Override
		public Object getItem(int position) {
			Object item = null;
			if (isOverall) {
				item = teamPointsList.get(position);
			}
			else {
				int j = 0;
				for (int i = 0; i < CONFERENCES.size(); i++) {
					// With conference sizes 5 and 5, position 7 misses the first header (0) and
					// range (up to 5), j becomes 6, misses that header, then 7 ≤ 11 gives team
					// index 7-6-1 = 0 of the second conference.
					if (position == j) {
						item = CONFERENCES.get(i);
						break;
					}
					if (position <= j+teamPointsMap.get(CONFERENCES.get(i)).size()) {
						item = teamPointsMap.get(CONFERENCES.get(i)).get(position-j-1);
						break;
					}
					j += teamPointsMap.get(CONFERENCES.get(i)).size()+1;
				}	
			}
			return item;
		}
	
		@Override
		public long getItemId(int position) {
			// The position itself is used as the id.
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			int currType = getItemViewType(position);
			// A view is inflated only when none is recycled; the row kind decides which layout.
			if (v == null) {
		        switch (currType) {
			        case 0:  
			        	v = LayoutInflater.from(context).inflate(R.layout.sec_points, null);
			        	break;
			        case 1:
			        	v = LayoutInflater.from(context).inflate(R.layout.row_points, null); 
			        	break;
		        }
		    }
		    
		    // populate content into each row
			if (currType == 0) {
				String item = (String)getItem(position);
				TextView sectionView = (TextView) v.findViewById(R.id.title);
				sectionView.setText(item);
		    }
		    else {
		    	TeamPoints item = (TeamPoints)getItem(position);
		    	
		    	// Collected so the colouring loop below can style all eight cells together.
		    	TextView[] cols = new TextView[8];
		    	
		    	TextView teamName = (TextView) v.findViewById(R.id.points_team);
		    	cols[0] = teamName;
		    	teamName.setText(item.teamName);
		    	
		    	TextView played = (TextView) v.findViewById(R.id.points_p);
		    	cols[1] = played;
		    	// Numbers are turned into strings because setText with an int would treat it as a
		    	// resource id.
		    	played.setText(""+item.played);
		    	
		    	TextView won = (TextView) v.findViewById(R.id.points_w);
		    	cols[2] = won;
		    	won.setText(""+item.won);
		    	
		    	TextView drawn = (TextView) v.findViewById(R.id.points_d);
		    	cols[3] = drawn;
		    	drawn.setText(""+item.drawn);
		    	
		    	TextView lost = (TextView) v.findViewById(R.id.points_l);
		    	cols[4] = lost;
		    	lost.setText(""+item.lost);
		    	
		    	TextView bye = (TextView) v.findViewById(R.id.points_b);
		    	cols[5] = bye;
		    	bye.setText(""+item.bye);
		    	
		    	TextView bonus = (TextView) v.findViewById(R.id.points_bp);
		    	cols[6] = bonus;
		    	bonus.setText(""+item.bonusPoints);
		    	
		    	TextView points = (TextView) v.findViewById(R.id.points_pts);
		    	cols[7] = points;
		    	points.setText(""+item.totalPoints);
		    	
			   	Resources resources = getResources();
			   	
			   	// The team named in the check gets a blue background and whitish text; other rows
			   	// alternate light gray on even and dark gray on odd positions, and in grouped mode
			   	// those positions include header rows.
			   	int bgColor = R.color.table_bg_dark_gray;
			   	if (item.teamName.contentEquals("Blues")) {
			   		bgColor = R.color.table_bg_blue;
			   	}
			   	else if (position % 2 == 0) {
			   		bgColor = R.color.table_bg_light_gray;
			   	}
			   	
			   	int textColor = R.color.text_gray;
			   	if (item.teamName.contentEquals("Blues")) {
			   		textColor = R.color.text_whitish;
			   	}
			   	
			   	for (int i=0; i<cols.length; i++) {
					// Setting both colours on every cell also overwrites colours left on a
					// recycled row.
					cols[i].setBackgroundColor(resources.getColor(bgColor));
					cols[i].setTextColor(resources.getColor(textColor));
				}
		    }

		    return v;
		}
	}
}
