/*
 * Parses one news item from JSON into a Serializable holder. Absent or JSON-null keys give null,
 * and -1 for the id.
 */
package nz.co.welvovik.android.aucklandblues.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class News implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public int id;
	public String title;
	public String imgUrl;
	public String largeImageUrl;
	public String teaser;
	public Date dateTime;
	public String htmlContent;
	public String websiteUrl;
	
	@SuppressLint("SimpleDateFormat")
	public News(JSONObject jsonObj) {
		try {
			id = jsonObj.isNull("id") ? -1 : jsonObj.getInt("id");
			title = jsonObj.isNull("title") ? null : jsonObj.getString("title");
			imgUrl = jsonObj.isNull("imgUrl") ? null : jsonObj.getString("imgUrl");
			largeImageUrl = jsonObj.isNull("largeImageUrl") ? null : jsonObj.getString("largeImageUrl");
			teaser = jsonObj.isNull("teaser") ? null : jsonObj.getString("teaser");
			// parse date
			try {
				// This pattern needs milliseconds, unlike the other models. Text without ".SSS"
				// throws ParseException, which leaves dateTime null while the content and link are
				// still read.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
				dateTime = jsonObj.isNull("dateTime") ? null : df.parse(jsonObj.getString("dateTime"));
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			htmlContent = jsonObj.isNull("htmlContent") ? null : jsonObj.getString("htmlContent");
			websiteUrl = jsonObj.isNull("websiteUrl") ? null : jsonObj.getString("websiteUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
