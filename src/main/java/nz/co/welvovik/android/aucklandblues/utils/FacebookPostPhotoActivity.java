/*
 * Previews a photo whose Uri arrives in the starting intent and uploads it in a multipart request
 * together with the typed message. onCreate must run first, because it stores the Uri that
 * onClickPost opens later. The photo is streamed from the content resolver under the name
 * checkin.jpg with type image/jpeg. If the Uri can't be opened, the failure is logged and nothing
 * is sent. On success the activity sets RESULT_OK and closes, so the caller's onActivityResult
 * receives that code.
 */
package nz.co.welvovik.android.aucklandblues.utils;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.checkin.CheckInActivity;

import org.json.JSONObject;

/**
 * Shows the check-in photo whose Uri arrives under CheckInActivity.BITMAP_URI_KEY, and posts it
 * with the user's words through API.checkin. It returns RESULT_OK once the post succeeds.
 */
public class FacebookPostPhotoActivity extends SherlockActivity {

	private static final String TAG = FacebookPostPhotoActivity.class.getSimpleName();

	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_post_photo);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.logo_blues);
		Drawable background = getResources().getDrawable(R.drawable.background_top_bar);
		actionBar.setBackgroundDrawable(background);

		// The Uri is kept in a field because onClickPost needs it again to open the upload stream.
		photoUri = getIntent().getParcelableExtra(CheckInActivity.BITMAP_URI_KEY);
		ImageView photo = (ImageView) findViewById(R.id.post_photo_image);
		photo.setImageURI(photoUri);
	}

	/**
	 * Callback method for the post button.
	 * @param view Reference to the button.
	 */
	public void onClickPost(View view) {
		EditText message = (EditText) findViewById(R.id.post_photo_message);
		RequestParams params = new RequestParams();
		params.put("message", message.getText().toString());
		try {
			// RequestParams keeps the stream and reads it when the request body is written, so the
			// file has to exist until the upload actually goes out.
			params.put("photo", getContentResolver().openInputStream(photoUri), "checkin.jpg", "image/jpeg");
		} catch (FileNotFoundException e) {
			Log.e(TAG, "Photo not found: " + photoUri, e);
			// Returning here leaves the screen open with no request sent, so the user can press
			// post again.
			return;
		}
		API.checkin(params, new APIResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// Only a success sets the result and finishes the activity. After a failure the
				// user stays on this screen.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
