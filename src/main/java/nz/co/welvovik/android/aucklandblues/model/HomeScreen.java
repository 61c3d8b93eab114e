/*
 * Parses the home-screen payload into one Serializable object so it can travel in intent extras.
 * The object holds the match state and kick-off, advert image and link, and full match details.
 * Each key fills one field: an absent or JSON-null string becomes null, an int -1 and a boolean
 * false.
 */
package nz.co.welvovik.android.aucklandblues.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomeScreen implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String PRE_GAME = "Pre";
	public static final String LIVE_GAME = "Live";
	public static final String POST_GAME = "Post";
	
	public String websiteUrl;
	
	// Adzone image
	public String adzoneImageUrl;
	public String adzoneLinkUrl;
	
	// Match status and Kick Off time
	public String matchState;
	/**
	 * Parsed in the device's default time zone; stays null when the key is absent or the text does
	 * not match the pattern.
	 */
	public Date matchDateTime;
	// Match
	public int id;
	public int roundNo;
	public String roundName;
	public boolean isBluesHome;
	public String homeTeam;
	public String homeImgUrl;
	public int homeScore;
	public String homeStats;
	public String awayTeam;
	public String awayImgUrl;
	public int awayScore;
	public String awayStats;
	public String result;
	public String matchReportHtmlContent;
	public String stadiumName;
	public int attendance;
	public String ticketsUrl;
	
	@SuppressLint("SimpleDateFormat")
	public HomeScreen(JSONObject jsonObj) {
		// One try covers all keys. A JSONException, such as "homeScore" holding "n/a", skips every
		// later assignment, so those ints stay 0 rather than -1 and those strings stay null, while
		// earlier fields keep their values.
		try {
			matchState = jsonObj.isNull("matchState") ? null : jsonObj.getString("matchState");
			adzoneImageUrl = jsonObj.isNull("adzoneImageUrl") ? null : jsonObj.getString("adzoneImageUrl");
			adzoneLinkUrl = jsonObj.isNull("adzoneLinkUrl") ? null : jsonObj.getString("adzoneLinkUrl");
			// -1 stands for an absent value here and in roundNo, the scores and attendance, so a 0
			// score is a real score.
			id = jsonObj.isNull("id") ? -1 : jsonObj.getInt("id");
			roundNo = jsonObj.isNull("roundNo") ? -1 : jsonObj.getInt("roundNo");
			roundName = jsonObj.isNull("roundName") ? null : jsonObj.getString("roundName");
			
			// parse date
			try {
				// The ParseException is caught here alone, so a bad date leaves only matchDateTime
				// null and the remaining keys are still read. DateFormat.parse(String) stops where
				// the pattern ends, so trailing text such as fractional seconds is ignored.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				matchDateTime = jsonObj.isNull("matchDateTime") ? null : df.parse(jsonObj.getString("matchDateTime"));
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			isBluesHome = jsonObj.isNull("isBluesHome") ? false : jsonObj.getBoolean("isBluesHome");
			homeTeam = jsonObj.isNull("homeTeam") ? null : jsonObj.getString("homeTeam");
			homeImgUrl = jsonObj.isNull("homeImgUrl") ? null : jsonObj.getString("homeImgUrl");
			homeScore = jsonObj.isNull("homeScore") ? -1 : jsonObj.getInt("homeScore");
			homeStats = jsonObj.isNull("homeStats") ? null : jsonObj.getString("homeStats");
			awayTeam = jsonObj.isNull("awayTeam") ? null : jsonObj.getString("awayTeam");
			awayImgUrl = jsonObj.isNull("awayImgUrl") ? null : jsonObj.getString("awayImgUrl");
			awayScore = jsonObj.isNull("awayScore") ? -1 : jsonObj.getInt("awayScore");
			awayStats = jsonObj.isNull("awayStats") ? null : jsonObj.getString("awayStats");
			result = jsonObj.isNull("result") ? null : jsonObj.getString("result");
			matchReportHtmlContent = jsonObj.isNull("matchReportHtmlContent") ? null : jsonObj.getString("matchReportHtmlContent");
			stadiumName = jsonObj.isNull("stadiumName") ? null : jsonObj.getString("stadiumName");
			ticketsUrl = jsonObj.isNull("ticketsUrl") ? null : jsonObj.getString("ticketsUrl");
			attendance = jsonObj.isNull("attendance") ? -1 : jsonObj.getInt("attendance");
			websiteUrl = jsonObj.isNull("websiteUrl") ? null : jsonObj.getString("websiteUrl");
								
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
}
