/*
 * Parses one post from JSON for the live list. The text is rendered from HTML to plain characters,
 * and createdAt is parsed so the list can drop posts older than its cut-off.
 */
package nz.co.welvovik.android.aucklandblues.model;

import android.text.Html;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class TwitterFeed {
	public int id;
	public String text;
	public String userUrl;
	public String userScreenName;
	public String userId;
	public String statusId;
	public Date createdAt;
	public String userProfileImageUrl;
	public String url;
	
	public TwitterFeed(JSONObject jsonObj) {
		try {
			id = jsonObj.isNull("id") ? -1 : jsonObj.getInt("id");
			// Html.fromHtml removes tags and decodes entities, so the row TextView gets plain
			// text.
			text = jsonObj.isNull("text") ? null : Html.fromHtml(jsonObj.getString("text")).toString(); // remove html tags
			userUrl = jsonObj.isNull("userUrl") ? null : jsonObj.getString("userUrl");
			userScreenName = jsonObj.isNull("userScreenName") ? null : jsonObj.getString("userScreenName");
			userId = jsonObj.isNull("userId") ? null : jsonObj.getString("userId");
			statusId = jsonObj.isNull("statusId") ? null : jsonObj.getString("statusId");
			
			// parse date
			try {
				// Parsed in the device's default time zone. When the key is absent or the text
				// does not match, createdAt stays null and the live list drops the post.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				createdAt = jsonObj.isNull("createdAt") ? null : df.parse(jsonObj.getString("createdAt"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			userProfileImageUrl = jsonObj.isNull("userProfileImageUrl") ? null : jsonObj.getString("userProfileImageUrl");
			url = jsonObj.isNull("url") ? null : jsonObj.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
}
