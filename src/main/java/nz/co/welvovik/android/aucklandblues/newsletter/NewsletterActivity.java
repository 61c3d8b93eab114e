/*
 * Shows the newsletter form under the standard logo action bar and sends the typed email address
 * to the server when the subscribe button is pressed. The handler overrides only onSuccess, so the
 * user sees feedback only when the request succeeds. A failure produces nothing on screen.
 */
package nz.co.welvovik.android.aucklandblues.newsletter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.loopj.android.http.RequestParams;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;

import org.json.JSONObject;

/**
 * Subscribes an email address to the newsletter through API.subscribeToNewsletter.
 */
public class NewsletterActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsletter);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.logo_blues);
		Drawable background = getResources().getDrawable(R.drawable.background_top_bar);
		actionBar.setBackgroundDrawable(background);
	}

	/**
	 * Callback method for the subscribe button. The user is told once the server accepts it.
	 * @param view Reference to the button.
	 */
	public void onClickSubscribe(View view) {
		// The button reaches this method through its layout's onClick attribute, which is why the
		// method is public and takes the clicked View.
		EditText email = (EditText) findViewById(R.id.newsletter_email);
		RequestParams params = new RequestParams();
		// The text is sent exactly as typed. Nothing checks its format here, so an empty field is
		// sent as well.
		params.put("email", email.getText().toString());
		// The anonymous handler keeps a reference to this activity until the answer arrives.
		API.subscribeToNewsletter(params, new APIResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				// onSuccess runs on the main thread, so the toast can be shown directly from here.
				Toast.makeText(NewsletterActivity.this, R.string.newsletter_subscribed, Toast.LENGTH_LONG).show();
			}
		});
	}
}
