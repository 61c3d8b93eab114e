/*
 * Shows the Blues team's season points and a list of match results, both fetched from the API
 * every time the fragment resumes. The fragment and its adapter share matchResultsList, so a fetch
 * only has to refill that list and notify the adapter for new rows to appear. Tapping a row
 * toggles selectedRow, and getView expands only that row. The report button in the expanded row
 * opens MatchReportActivity for that match. The activity's result code then picks the MainActivity
 * pager page to show.
 */
package nz.co.welvovik.android.aucklandblues.results;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.MainActivity;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.model.MatchResults;
import nz.co.welvovik.android.aucklandblues.model.TeamPoints;
import nz.co.welvovik.android.aucklandblues.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultsFragment extends Fragment {

	private static final String TAG = ResultsFragment.class.getSimpleName();

	// Widgets
	private ListView listView;
	/**
	 * Set once in onCreateView; updateBluesTeamPoints overwrites their text whenever the team
	 * points feed returns.
	 */
	private TextView pointsPlayedTxtVw;
	private TextView pointsWonTxtVw;
	private TextView pointsLostTxtVw;
	private TextView pointsDrawnTxtVw;
	private TextView pointsByesTxtVw;
	private TextView pointsBonusPtsTxtVw;
	private TextView pointsTotalPtsTxtVw;
	private TextView pointsRankTxtVw;

	// Blues TeamPoints info
	private TeamPoints bluesTeamPoints;

	// Match Results data source
	private List<MatchResults> matchResultsList = new ArrayList<MatchResults>();

	// Match Results adapter
	private MatchResultsListAdapter matchResultsListAdapter = null;

	// Selected list row (-1 indicates no row selected)
	private int selectedRow = -1;

	/**
	 * Inflates without attaching to container, caches the points widgets and wires up the list and
	 * share button; no data is loaded here, that happens in onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_results, container, false);

		// Capture references to the Team Points widgets
		pointsPlayedTxtVw = (TextView) view.findViewById(R.id.points_played);
		pointsWonTxtVw = (TextView) view.findViewById(R.id.points_won);
		pointsLostTxtVw = (TextView) view.findViewById(R.id.points_lost);
		pointsDrawnTxtVw = (TextView) view.findViewById(R.id.points_drawn);
		pointsByesTxtVw = (TextView) view.findViewById(R.id.points_byes);
		pointsBonusPtsTxtVw = (TextView) view.findViewById(R.id.points_bonus_pts);
		pointsTotalPtsTxtVw = (TextView) view.findViewById(R.id.points_total_pts);
		pointsRankTxtVw = (TextView) view.findViewById(R.id.points_rank);

		// Prepare list view for data
		listView = (ListView) view.findViewById(R.id.results_listview);
		// The adapter is built on matchResultsList itself, so later changes to that list reach the
		// screen once notifyDataSetChanged is called.
		matchResultsListAdapter = new MatchResultsListAdapter(getActivity());
		listView.setAdapter(matchResultsListAdapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the open row closes it and tapping any other row moves the selection, so
				// at most one row is expanded: with selectedRow 3, tapping row 3 gives -1 and
				// tapping row 5 gives 5.
				selectedRow = (selectedRow == position) ? -1 : position;
				// Redrawing the visible rows is what applies the new expansion state, since
				// getView decides visibility from selectedRow.
				matchResultsListAdapter.notifyDataSetChanged();
			}
		});

		// Handle user clicking the share button
		ImageButton shareButton = (ImageButton) view.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				shareResults();
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		// Runs again on each return to the fragment, including after MatchReportActivity finishes,
		// so both feeds are refreshed every time.
		super.onResume();

		// Retrieve the latest results and team points from the API
		retrieveBluesTeamPointsFeed();
		retrieveMatchResultsFeed();
	}

	/**
	 * Retrieve the TeamPoints from the API for Blues.
	 */
	private void retrieveBluesTeamPointsFeed() {
		// Retrieve Team Points for Blues
		Log.i(TAG, "Retrieve Team Points for Blues");
		// The handler builds a TeamPoints from the returned object and keeps it in bluesTeamPoints
		// before refreshing the widgets.
		API.teamPointsForTeam("Blues", new APIResponseHandler() {
			@Override
			public void onSuccess(JSONObject obj) {
				Log.i(TAG, "Retrieved Team Points for blues");
				bluesTeamPoints = new TeamPoints(obj);
				updateBluesTeamPoints();
			}
		});
	}

	/**
	 * Retrieve the MatchResults from the API.
	 */
	private void retrieveMatchResultsFeed() {
		// Retrieve Match Results list
		Log.i(TAG, "Retrieve Match Results list");
		API.matchResults(new APIResponseHandler() {
			@Override
			public void onSuccess(JSONArray array) {
				Log.i(TAG, "Retrieved Match Results list with " + array.length());
				// Clearing first makes a refresh replace the rows rather than append: ten results
				// fetched twice still show ten rows.
				matchResultsList.clear();
				for (int i = 0; i < array.length(); i++) {
					matchResultsList.add(new MatchResults(array.optJSONObject(i)));
				}
				// The adapter reads matchResultsList directly, so this call is what makes the new
				// contents visible.
				matchResultsListAdapter.notifyDataSetChanged();
				listView.invalidate();
			}
		});
	}

	/**
	 * Updates the Team Points UI for Blues
	 */
	private void updateBluesTeamPoints() {
		// Each value is joined to an empty string so setText always receives text, whatever type
		// the TeamPoints field has.
		pointsPlayedTxtVw.setText("" + bluesTeamPoints.played);
		pointsWonTxtVw.setText("" + bluesTeamPoints.won);
		pointsLostTxtVw.setText("" + bluesTeamPoints.lost);
		pointsDrawnTxtVw.setText("" + bluesTeamPoints.drawn);
		pointsByesTxtVw.setText("" + bluesTeamPoints.bye);
		pointsBonusPtsTxtVw.setText("" + bluesTeamPoints.bonusPoints);
		pointsTotalPtsTxtVw.setText("" + bluesTeamPoints.totalPoints);
		pointsRankTxtVw.setText("" + bluesTeamPoints.overallRanking);
	}

	/**
	 * Share the current results with other apps on the device.
	 */
	private void shareResults() {
		// The share text comes from a string resource and is sent as is, together with a fixed
		// results page link.
		String shareTextFormat = getResources().getString(R.string.results_share_text);
		String url = "http://www.club.example/Draw-and-Results/Draw-and-Results.aspx";
		AppUtils.showShareOptions(getActivity(), shareTextFormat, url);
	}

	/**
	 * Show the match report for the selected result
	 */
	private void showMatchReport() {
		// The report button sits in the detail section, which getView shows only on the selected
		// row, so selectedRow identifies the match whose button was tapped; -1 means no row is
		// open and nothing starts.
		if (selectedRow != -1) {
			// Create and initialise the MatchResults info that we're going to pass to the activity
			MatchResults matchResults = matchResultsList.get(selectedRow);

			// Start the MatchReportActivity for a result and pass the match results via a parcel
			Intent intent = new Intent(getActivity(), MatchReportActivity.class);
			// MatchReportActivity reads this extra back with getSerializable under the same
			// "matchResults" key, so the key must match on both sides.
			intent.putExtra("matchResults", matchResults);
			// The request code is checked in onActivityResult to tell this activity's results
			// apart.
			startActivityForResult(intent, MatchReportActivity.MATCH_REPORT_RESULT_REQUEST);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MatchReportActivity.MATCH_REPORT_RESULT_REQUEST) {
			// Any other result code, such as the cancelled result from pressing back, matches no
			// case and leaves the current page unchanged.
			switch (resultCode) {
				case MatchReportActivity.MATCH_REPORT_RESULT_DRAWS_AND_RESULTS:
					// The tab switch happens only when the host is MainActivity; page 1 is the one
					// chosen for the draws-and-results result.
					if (getActivity() instanceof MainActivity) {
						((MainActivity) getActivity()).viewPager.setCurrentItem(1);
					}
					break;
				case MatchReportActivity.MATCH_REPORT_RESULT_POINTS_TABLE:
					// Change the tab to the 'points table'
					if (getActivity() instanceof MainActivity) {
						((MainActivity) getActivity()).viewPager.setCurrentItem(2);
					}
					break;
			}
		}
	}

	/**
	 * List adapter for MatchResultslist data.
	 */
	public class MatchResultsListAdapter extends ArrayAdapter<MatchResults> {

		public MatchResultsListAdapter(Context context) {
			// Resource id 0 is passed because getView inflates its own row layout; the list passed
			// here is the fragment's shared list.
			super(context, 0, matchResultsList);
		}

		@SuppressLint("SimpleDateFormat")
        @Override
		public View getView(int position, View row, ViewGroup parent) {
			// Get a reusable or create a new View for the list row
			if (row == null) {
				// Recycled rows skip inflation, so every field, colour and visibility below is set
				// on every call to clear out the previous item's values.
				row = LayoutInflater.from(getContext()).inflate(R.layout.row_results, null);
			}

			// Get the data item for this position
			MatchResults matchResults = getItem(position);

			// Populate row fields with match result details
			TextView[] resultsCols = new TextView[4];
			TextView resultsRnd = (TextView) row.findViewById(R.id.results_rnd);
			// The four column views are collected so the shading loop below can colour them
			// together.
			resultsCols[0] = resultsRnd;
			resultsRnd.setText("" + matchResults.roundNo);

			TextView resultsDate = (TextView) row.findViewById(R.id.results_date);
			resultsCols[1] = resultsDate;
			if (matchResults.matchDateTime != null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM");
				resultsDate.setText(dateFormat.format(matchResults.matchDateTime));
			} else {
				resultsDate.setText("");
			}

			TextView resultsMatch = (TextView) row.findViewById(R.id.results_match);
			resultsCols[2] = resultsMatch;
			// The newline puts the away team on a second line under the home team.
			resultsMatch.setText(matchResults.homeTeam + " v\n" + matchResults.awayTeam);

			TextView resultsResult = (TextView) row.findViewById(R.id.results_result);
			resultsCols[3] = resultsResult;
			resultsResult.setText(matchResults.result);

			// Alternate row background gray tables
			int rowColor;
			Resources resources = getResources();
			// Even positions get light gray and odd ones dark gray: rows 0, 2 and 4 are light,
			// rows 1 and 3 dark.
			if (position % 2 == 0) {
				rowColor = R.color.table_bg_light_gray;
			} else {
				rowColor = R.color.table_bg_dark_gray;
			}
			for (int i = 0; i < resultsCols.length; i++) {
				// rowColor holds a colour resource id, so getColor resolves it to a colour value
				// before it is applied.
				resultsCols[i].setBackgroundColor(resources.getColor(rowColor));
			}
			ImageView resultsImg = (ImageView) row.findViewById(R.id.results_img);
			resultsImg.setBackgroundColor(resources.getColor(rowColor));
			View resultsDetail = row.findViewById(R.id.results_detail);
			resultsDetail.setBackgroundColor(resources.getColor(rowColor));

			TextView resultsHomeTeam = (TextView) row.findViewById(R.id.results_home_team);
			resultsHomeTeam.setText(matchResults.homeTeam);
			TextView resultsHomeStats = (TextView) row.findViewById(R.id.results_home_stats);
			// A missing stats string shows the no-stats resource text instead of an empty field.
			if (matchResults.homeStats == null) {
				resultsHomeStats.setText(R.string.results_no_stats);
			} else {
				resultsHomeStats.setText(matchResults.homeStats);
			}
			TextView resultsAwayTeam = (TextView) row.findViewById(R.id.results_away_team);
			resultsAwayTeam.setText(matchResults.awayTeam);
			TextView resultsAwayStats = (TextView) row.findViewById(R.id.results_away_stats);
			if (matchResults.awayStats == null) {
				resultsAwayStats.setText(R.string.results_no_stats);
			} else {
				resultsAwayStats.setText(matchResults.awayStats);
			}
			Button resultsReport = (Button) row.findViewById(R.id.results_report);
			// The listener does not use this row's position; showMatchReport relies on
			// selectedRow, which is this row whenever the button is visible.
			resultsReport.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showMatchReport();
				}
			});

			// Expand row if necessary to reveal additional views
			if (selectedRow == position) {
				resultsDetail.setVisibility(View.VISIBLE);
				resultsImg.setImageResource(R.drawable.img_blue_up_triangle);
			} else {
				resultsDetail.setVisibility(View.GONE);
				resultsImg.setImageResource(R.drawable.img_blue_dn_triangle);
			}

			return row;
		}
	}
}
