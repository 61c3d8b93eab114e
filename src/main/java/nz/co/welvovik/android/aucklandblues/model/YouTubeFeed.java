/*
 * Parses one video entry from JSON. The title is rendered from HTML so encoded characters show
 * plainly. Absent or JSON-null keys give null, and a JSONException leaves the failing key and all
 * later ones null.
 */
package nz.co.welvovik.android.aucklandblues.model;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public final class YouTubeFeed {

	public String thumbUrl;
	public String title;
	public String videoId;
	public String url;
	
	public YouTubeFeed(JSONObject jsonObj) {
		try {
			thumbUrl = jsonObj.isNull("thumbUrl") ? null : jsonObj.getString("thumbUrl");
			title = jsonObj.isNull("title") ? null : Html.fromHtml(jsonObj.getString("title")).toString(); // remove encoded html chars like & 
			videoId = jsonObj.isNull("videoId") ? null : jsonObj.getString("videoId");
			url = jsonObj.isNull("url") ? null : jsonObj.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
