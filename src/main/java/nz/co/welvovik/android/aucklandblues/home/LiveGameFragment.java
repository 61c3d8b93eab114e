/*
 * Shows the live match score card inside HomeFragment's game frame, filled from the parent's
 * homeScreen on each resume. The views are looked up through the activity rather than this
 * fragment's own view, and nothing is set while homeScreen is null.
 */
package nz.co.welvovik.android.aucklandblues.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.model.HomeScreen;

public class LiveGameFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_game_live, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// The parent must be a HomeFragment; otherwise the cast throws ClassCastException.
		HomeScreen homeScreen = ((HomeFragment)getParentFragment()).homeScreen;
		
		if (homeScreen != null) {
			
			Activity activity = getActivity();

			//
			// Scores
			//
			View home_match_details = activity.findViewById(R.id.home_score_view);
			View away_match_details = activity.findViewById(R.id.away_score_view);
			// The home panel gets the Blues background only when homeTeam is exactly "Blues"; in
			// every other case the away panel gets it.
			if (homeScreen.homeTeam.contentEquals("Blues")) {
				home_match_details.setBackgroundResource(R.drawable.background_team_blues);
				away_match_details.setBackgroundResource(R.drawable.background_team_other);
			} else {
				home_match_details.setBackgroundResource(R.drawable.background_team_other);
				away_match_details.setBackgroundResource(R.drawable.background_team_blues);
			}
			TextView homeScore = (TextView)home_match_details.findViewById(R.id.view_score_score);
			homeScore.setText("" + homeScreen.homeScore);

			TextView awayScore = (TextView)away_match_details.findViewById(R.id.view_score_score);
			awayScore.setText("" + homeScreen.awayScore);

			TextView homeTeam = (TextView)home_match_details.findViewById(R.id.view_score_team);
			homeTeam.setText(homeScreen.homeTeam.toUpperCase());

			TextView awayTeam = (TextView)away_match_details.findViewById(R.id.view_score_team);
			awayTeam.setText(homeScreen.awayTeam.toUpperCase());
			
			
			//
			// Round, Date/Time, Location
			//
			TextView round = (TextView)activity.findViewById(R.id.round);
			// For example, round 5 shows "Round 5:".
			round.setText("Round " + homeScreen.roundNo +":");
			
			TextView dateLocation = (TextView)activity.findViewById(R.id.date_location);
			if (homeScreen.matchDateTime != null) {
				// Gives weekday, day, month and 24-hour time in the device's default locale and
				// time zone. Without a match time, only the stadium name is shown.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM HH:mm");
				dateLocation.setText(sdf.format(homeScreen.matchDateTime) + ", " + homeScreen.stadiumName);
			} else {
				dateLocation.setText(homeScreen.stadiumName);
			}
		}		
	}
}
