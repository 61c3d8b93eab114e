/*
 * Shows the final score card for a finished match and sets up the match reports button. On each
 * resume it copies the parent HomeFragment's homeScreen into a field. It then fills the score,
 * round and date views through the activity and sets the button to request this match's result. A
 * successful request builds MatchResults and starts MatchReportActivity for a result.
 */
package nz.co.welvovik.android.aucklandblues.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.model.HomeScreen;
import nz.co.welvovik.android.aucklandblues.model.MatchResults;
import nz.co.welvovik.android.aucklandblues.results.MatchReportActivity;

import org.json.JSONObject;

public class PostGameFragment extends Fragment {
	
	/**
	 * Keeps the homeScreen captured at the last resume, so the button's request uses that match id
	 * and not whatever the parent holds at click time.
	 */
	private HomeScreen homeScreen;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_game_post, container, false);
	}
	
	/**
	 * Suppresses the lint warning for a SimpleDateFormat built without an explicit locale; the
	 * date below uses the device's default locale and time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onResume() {
		super.onResume();

		// The parent must be a HomeFragment; otherwise the cast throws ClassCastException.
		homeScreen = ((HomeFragment)getParentFragment()).homeScreen;
		
		if (homeScreen != null) {

			Activity activity = getActivity();

			//
			// Scores
			//
			View home_match_details = activity.findViewById(R.id.home_score_view);
			View away_match_details = activity.findViewById(R.id.away_score_view);
			// The home panel gets the Blues background only when homeTeam is exactly "Blues";
			// otherwise the away panel gets it.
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
				// Gives weekday, day, month and 24-hour time. Without a match time, only the
				// stadium name is shown.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM HH:mm");
				dateLocation.setText(sdf.format(homeScreen.matchDateTime) + ", " + homeScreen.stadiumName);
			} else {
				dateLocation.setText(homeScreen.stadiumName);
			}
			
			
			//
			// Match Reports Button
			//
			Button matchReport = (Button)activity.findViewById(R.id.home_match_reports);
			// The listener is set again on each resume and replaces the previous one.
			matchReport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					retrieveMatchReport();
				}
			});
		}		
	}
	
	private void retrieveMatchReport() {
		// Fetches the result for this match's id. The report opens only on success, and only while
		// this fragment is attached; nothing happens on failure.
		API.matchResult(homeScreen.id, new APIResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject obj) {
				// A report that comes after this fragment has left its activity opens nothing.
				if (!isAdded()) {
					return;
				}
				
				// MatchResults goes into the intent as an extra, so it must be a type that an
				// Intent.putExtra overload accepts.
				MatchResults matchResults = new MatchResults(obj);
				Intent intent = new Intent(getActivity(), MatchReportActivity.class);
				intent.putExtra("matchResults", matchResults);
				// HomeFragment.onActivityResult checks this request code.
				startActivityForResult(intent, MatchReportActivity.MATCH_REPORT_RESULT_REQUEST);
			}
		});
	}
}
