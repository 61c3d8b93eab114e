package nz.co.welvovik.android.aucklandblues.results;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.text.SimpleDateFormat;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.model.MatchResults;
import nz.co.welvovik.android.aucklandblues.utils.AppUtils;

/**
 * Shows one match passed in the "matchResults" extra and tells the caller which tab to open next
 * through its result code.
 */
public class MatchReportActivity extends SherlockActivity {

	// Result codes
	public static final int MATCH_REPORT_RESULT_REQUEST = 0;
	/**
	 * Result codes start at 1 so they never equal RESULT_CANCELED (0), which the back button
	 * returns and the caller ignores.
	 */
	public static final int MATCH_REPORT_RESULT_DRAWS_AND_RESULTS = 1;
	public static final int MATCH_REPORT_RESULT_POINTS_TABLE = 2;

	// Store parcel match results
	private MatchResults matchResults;

	/**
	 * Team names are upper-cased and dates formatted in the device's default locale.
	 */
	@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fetch activity layout resource
		setContentView(R.layout.activity_match_report);

		// Adjust actionBar header artwork
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.logo_blues);
		Drawable background = getResources().getDrawable(R.drawable.background_top_bar);
		actionBar.setBackgroundDrawable(background);

		// Get data passed to us via the parcel
		matchResults = (MatchResults) getIntent().getExtras().getSerializable("matchResults");

		// Shade score backgrounds based on match results
		View homeScoreView = findViewById(R.id.home_score_view);
		View awayScoreView = findViewById(R.id.away_score_view);
		// The match is exactly "Blues", case-sensitive. Any other home team puts the Blues shading
		// on the away side.
		if (matchResults.homeTeam.contentEquals("Blues")) {
			homeScoreView.setBackgroundResource(R.drawable.background_team_blues);
			awayScoreView.setBackgroundResource(R.drawable.background_team_other);
		} else {
			homeScoreView.setBackgroundResource(R.drawable.background_team_other);
			awayScoreView.setBackgroundResource(R.drawable.background_team_blues);
		}

		// Update main heading info
		TextView textView = (TextView) homeScoreView.findViewById(R.id.view_score_score);
		textView.setText("" + matchResults.homeScore);
		textView = (TextView) awayScoreView.findViewById(R.id.view_score_score);
		textView.setText("" + matchResults.awayScore);
		textView = (TextView) homeScoreView.findViewById(R.id.view_score_team);
		textView.setText(matchResults.homeTeam.toUpperCase());
		textView = (TextView) awayScoreView.findViewById(R.id.view_score_team);
		textView.setText(matchResults.awayTeam.toUpperCase());
		textView = (TextView) findViewById(R.id.round);
		textView.setText("Round " + matchResults.roundNo + ":");
		textView = (TextView) findViewById(R.id.date_location);
		if (matchResults.matchDateTime != null) {
			// For example "Sat 07 Mar 19:35, " followed by the stadium name. With no date, only
			// the stadium is shown.
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM HH:mm");
			textView.setText(dateFormat.format(matchResults.matchDateTime) + ", " + matchResults.stadiumName);
		} else {
			textView.setText(matchResults.stadiumName);
		}

		// Populate home team details
		textView = (TextView) findViewById(R.id.home_team);
		textView.setText(matchResults.homeTeam);
		textView = (TextView) findViewById(R.id.home_stats);
		if (matchResults.homeStats != null) {
			textView.setText(matchResults.homeStats);
		} else {
			textView.setText("No stats");
		}

		// Populate away team details
		textView = (TextView) findViewById(R.id.away_team);
		textView.setText(matchResults.awayTeam);
		textView = (TextView) findViewById(R.id.away_stats);
		if (matchResults.awayStats != null) {
			textView.setText(matchResults.awayStats);
		} else {
			textView.setText("No stats");
		}

		// Populate web view with the match report content
		WebView webView = (WebView) findViewById(R.id.match_report);
		// Transparent, so the layout background shows behind the report.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.loadDataWithBaseURL(null, AppUtils.wrapAsHtmlWithStyling(matchResults.matchReportHtmlContent), "text/html", "utf-8", null);
	}

	/**
	 * Callback method for 'share' button.
	 * @param view Reference to the button.
	 */
	public void onShareClicked(View view) {
		String shareTextFormat = getResources().getString(R.string.match_report_share_text);
		String shareText = String.format(shareTextFormat, matchResults.homeTeam, matchResults.awayTeam);
		// Falls back to the club home page when the match has no page of its own.
		String urlToGo = matchResults.websiteUrl != null ? matchResults.websiteUrl : "http://www.club.example";
		AppUtils.showShareOptions(this, shareText, urlToGo);
	}

	/**
	 * Callback method for Draws & Results button click.
	 * @param view The view that received the click
	 */
	public void onClickDrawsAndResults(View view) {
		// No data intent is needed because the caller acts on the result code alone.
		setResult(MATCH_REPORT_RESULT_DRAWS_AND_RESULTS, null);
		finish();
	}

	/**
	 * Callback method for Points Table button click.
	 * @param view The view that received the click
	 */
	public void onClickPointsTable(View view) {
		setResult(MATCH_REPORT_RESULT_POINTS_TABLE, null);
		finish();
	}
}
