/*
 * Shows the squad as a grid of photo tiles and opens the player detail screen when a tile is
 * tapped. The grid adapter is built on the fragment's own playersList. Each time the fragment
 * resumes, the player feed is fetched, that list is cleared and refilled in place, and the adapter
 * is told to redraw. Clicks read from the same list, so a grid position and a list index refer to
 * the same player.
 */
package nz.co.welvovik.android.aucklandblues.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.model.Player;

import org.json.JSONArray;

public class TeamFragment extends Fragment
{	
	private static final String TAG = TeamFragment.class.getSimpleName();

	// Model Data structures	
	private GridView gridView;
	// Tracks data for the list
	private List<Player> playersList = new ArrayList<Player>();	
	// Adapter for the grid
	private TeamGridAdapter teamGridAdapter = null;

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{ 
		View view = inflater.inflate(R.layout.fragment_teams, container, false);
		
		gridView = (GridView) view.findViewById(R.id.team_gridview);
        teamGridAdapter = new TeamGridAdapter(getActivity());
		gridView.setAdapter(teamGridAdapter);
		
		// Set up item click listener
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Reading the shared list gives the same player the adapter shows at this
				// position.
				Player player = playersList.get(position);
				// Jump to the Player Detail View
				Intent intent = new Intent(getActivity(), PlayerInfoActivity.class);
				
				// Pass across the player details
				intent.putExtra("player", player);
				startActivity(intent);
			}
		});
		
		return view;
	}
	
	@Override
	public void onResume()
	{
		// Re-request the data in case there is an update
		super.onResume();
		// Runs on first display and on every return, so the grid reflects the latest feed.
		retrievePlayersFeed();
	}
	
	private void retrievePlayersFeed()
	{
		Log.i(TAG, "Retrieve Players list");
		API.players(new APIResponseHandler()
		{
			@Override
			public void onSuccess(JSONArray playersArray)
			{
				Log.i(TAG, "Retrieved Player list with " + playersArray.length());
				// Clearing before adding means each response replaces the grid contents rather
				// than appending.
				playersList.clear();
				// Extract the playersArray and populate the data structure
				for (int i = 0; i < playersArray.length(); i++)
				{
					playersList.add(new Player(playersArray.optJSONObject(i)));
				}
				// The list was changed directly, not through the adapter's add methods, so the
				// adapter has to be notified to redraw.
				teamGridAdapter.notifyDataSetChanged();
				gridView.invalidate();
			}
		});
	}
	
	public class TeamGridAdapter extends ArrayAdapter<Player>
	{

		public TeamGridAdapter(Context context)
		{
			// Resource id 0 is passed because getView inflates its own tile layout instead of
			// using the ArrayAdapter default.
			super(context, 0, playersList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Setup the correct View holder
			if (convertView == null)
			{
				// There is only one tile layout, so any recycled view can be reused directly.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.tile_player, null);
			}
			Player player = getItem(position);
			
			// Update the tile image
	        SmartImageView playerImage = (SmartImageView) convertView.findViewById(R.id.player_image);
	        playerImage.setImageUrl(player.imgUrl, R.drawable.img_placeholder_player);
		
	        // Update the tile name
	        TextView playerName = (TextView) convertView.findViewById(R.id.player_name);
	        playerName.setText(player.initial + ". " + player.lastName);

			return convertView;

		}
	}
}
