/*
 * Turns one JSON post into a plain holder. Keys that are absent or JSON null leave their field
 * null, and content is rendered from HTML to plain text so tags and entities do not show.
 */
package nz.co.welvovik.android.aucklandblues.model;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookFeed {
	
	public String id;
	public String imgUrl;
	public String title;
	public String content;
	public String url;
	
	/**
	 * A JSONException ends parsing at the failing key, leaving that field and every later one
	 * null.
	 */
	public FacebookFeed(JSONObject jsonObj) {
		try {
			id = jsonObj.isNull("id") ? null : jsonObj.getString("id");
			imgUrl = jsonObj.isNull("imgUrl") ? null : jsonObj.getString("imgUrl");
			title = jsonObj.isNull("title") ? null : jsonObj.getString("title");
			content = jsonObj.isNull("content") ? null : Html.fromHtml(jsonObj.getString("content")).toString(); // remove html tags
			url = jsonObj.isNull("url") ? null : jsonObj.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
