/*
 * Shows the fixed contact layout under the same action bar every other screen sets up: the logo in
 * place of the title, over the top-bar background drawable.
 */
package nz.co.welvovik.android.aucklandblues.contactus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import nz.co.welvovik.android.aucklandblues.R;

/**
 * The club's contact details.
 */
public class ContactUsActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);
		// The title is set and then hidden, so only the logo is visible in the bar.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.logo_blues);
		Drawable background = getResources().getDrawable(R.drawable.background_top_bar);
		actionBar.setBackgroundDrawable(background);
	}
}
