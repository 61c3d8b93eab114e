/*
 * Parses one player profile from JSON into a Serializable holder. Absent or JSON-null keys give
 * null strings and dates, -1 ints and a false flag. One outer catch means a JSONException on any
 * key leaves that key and all later fields at Java defaults: null, 0 or false.
 */
package nz.co.welvovik.android.aucklandblues.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class Player implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int id;
	public String imgUrl;
	public Date dob;
	public int weight;
	public int height;
	public int number;
	public String province;
	public String name;
	public String bio;
	public String position;
	public boolean isAllBlack;
	public String caps;
	public String websiteUrl;
	public String firstName;
	public String lastName;
	public String initial;
	
	@SuppressLint("SimpleDateFormat")
	public Player(JSONObject jsonObj) {
		try {
			id = jsonObj.isNull("id") ? -1 : jsonObj.getInt("id");
			imgUrl = jsonObj.isNull("imgUrl") ? null : jsonObj.getString("imgUrl");
			// A separate catch keeps a malformed date of birth from stopping the profile: dob
			// stays null and weight, height and the rest are still read, in the device's default
			// time zone.
			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				dob = jsonObj.isNull("dob") ? null : df.parse(jsonObj.getString("dob"));
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			// -1 stands for an absent weight, height or number. Code that shows them has to check
			// for it, because a type mismatch instead leaves 0.
			weight = jsonObj.isNull("weight") ? -1 : jsonObj.getInt("weight");
			height = jsonObj.isNull("height") ? -1 : jsonObj.getInt("height");
			number = jsonObj.isNull("number") ? -1 : jsonObj.getInt("number");
			province = jsonObj.isNull("province") ? null : jsonObj.getString("province");
			name = jsonObj.isNull("name") ? null : jsonObj.getString("name");
			bio = jsonObj.isNull("bio") ? null : jsonObj.getString("bio");
			position = jsonObj.isNull("position") ? null : jsonObj.getString("position");
			isAllBlack = jsonObj.isNull("isAllBlack") ? false : jsonObj.getBoolean("isAllBlack");
			// Caps is read as a string, not an int, so any text the feed sends is kept as is.
			caps = jsonObj.isNull("caps") ? null : jsonObj.getString("caps");
			websiteUrl = jsonObj.isNull("websiteUrl") ? null : jsonObj.getString("websiteUrl");
			firstName = jsonObj.isNull("firstName") ? null : jsonObj.getString("firstName");
			lastName = jsonObj.isNull("lastName") ? null : jsonObj.getString("lastName");
			initial = jsonObj.isNull("initial") ? null : jsonObj.getString("initial");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
		  
}
