/*
 * Parses one team's table row from JSON. Every count and ranking defaults to -1 when its key is
 * absent or JSON null.
 */
package nz.co.welvovik.android.aucklandblues.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class TeamPoints {
	public int id;
	public String teamName;
	public int won;
	public int lost;
	public int drawn;
	public int bye;
	public int played;
	public int bonusPoints;
	public int totalPoints;
	public int conferenceRanking;
	public int overallRanking;
	
	public TeamPoints(JSONObject jsonObj) {
		// Keys are read in order inside one try. If "lost" is not a number, won keeps its value,
		// lost and every later field stay 0, and teamName keeps its string.
		try {
			id = jsonObj.isNull("id") ? -1 : jsonObj.getInt("id");
			teamName = jsonObj.isNull("teamName") ? null : jsonObj.getString("teamName");
			won = jsonObj.isNull("won") ? -1 : jsonObj.getInt("won");
			lost = jsonObj.isNull("lost") ? -1 : jsonObj.getInt("lost");
			drawn = jsonObj.isNull("drawn") ? -1 : jsonObj.getInt("drawn");
			bye = jsonObj.isNull("bye") ? -1 : jsonObj.getInt("bye");
			played = jsonObj.isNull("played") ? -1 : jsonObj.getInt("played");
			bonusPoints = jsonObj.isNull("bonusPoints") ? -1 : jsonObj.getInt("bonusPoints");
			totalPoints = jsonObj.isNull("totalPoints") ? -1 : jsonObj.getInt("totalPoints");
			conferenceRanking = jsonObj.isNull("conferenceRanking") ? -1 : jsonObj.getInt("conferenceRanking");
			overallRanking = jsonObj.isNull("overallRanking") ? -1 : jsonObj.getInt("overallRanking");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
