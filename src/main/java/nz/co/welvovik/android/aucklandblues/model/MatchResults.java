/*
 * Parses one finished match from JSON into a Serializable holder. It has the same match fields and
 * defaults as HomeScreen but no match state, advert or tickets link. Absent or JSON-null strings
 * become null, ints -1 and booleans false.
 */
package nz.co.welvovik.android.aucklandblues.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchResults implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String websiteUrl;

	// Match
	public int id;
	public int roundNo;
	public String roundName;
	public Date matchDateTime;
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
	
	@SuppressLint("SimpleDateFormat")
	public MatchResults(JSONObject jsonObj) {
		// One outer try: a JSONException on any key, for example a non-numeric "awayScore", skips
		// all later keys, so those ints stay 0 rather than the -1 used for absent values.
		try {
			id = jsonObj.isNull("id") ? -1 : jsonObj.getInt("id");
			roundNo = jsonObj.isNull("roundNo") ? -1 : jsonObj.getInt("roundNo");
			roundName = jsonObj.isNull("roundName") ? null : jsonObj.getString("roundName");
			// parse date
			try {
				// The date is parsed in the device's default time zone; a ParseException here only
				// leaves matchDateTime null and parsing continues with isBluesHome.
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
			// An attendance of -1 means absent, so 0 can be told apart as a recorded value.
			attendance = jsonObj.isNull("attendance") ? -1 : jsonObj.getInt("attendance");
			websiteUrl = jsonObj.isNull("websiteUrl") ? null : jsonObj.getString("websiteUrl");			
								
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}	
}
