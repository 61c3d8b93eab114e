/*
 * Keeps the starting and reserve lists as raw JSONArrays under the keys in the two constants. A
 * list is null when its key is absent or JSON null, and reading the entries is left to callers.
 */
package nz.co.welvovik.android.aucklandblues.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartingXV {
	
	public static final String STARTING_XV = "startingXV";
	public static final String RESERVES = "reserves";
	
	public JSONArray startingXVList;
	public JSONArray reservesList;
		
	public StartingXV(JSONObject jsonObj) {
		try {
			startingXVList = jsonObj.isNull(STARTING_XV) ? null : jsonObj.getJSONArray(STARTING_XV);
			reservesList = jsonObj.isNull(RESERVES) ? null : jsonObj.getJSONArray(RESERVES);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
