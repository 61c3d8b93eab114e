/*
 * Shows a screen with the app's styled action bar and opens a map view of a fixed place when its
 * map control is tapped.
 */
package nz.co.welvovik.android.aucklandblues.homeground;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import nz.co.welvovik.android.aucklandblues.R;

public class HomeGroundActivity extends SherlockActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_ground);
		
		// The title is set but hidden by setDisplayShowTitleEnabled(false), so only the logo and
		// the top-bar background show.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.logo_blues);
		Drawable actionBarBackground = getResources().getDrawable(R.drawable.background_top_bar);
		actionBar.setBackgroundDrawable(actionBarBackground);
	}
	
	/**
	 * Has the public void (View) signature of an XML onClick handler. The geo: URI carries fixed
	 * coordinates, a search query and a zoom level, and startActivity throws
	 * ActivityNotFoundException if no installed app handles ACTION_VIEW for it.
	 */
	public void onClickMap(View v) {
		
		String uri = "geo:-36.875038,174.744415?q=Eden+Park+Stadium&z=16";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(intent);
	}
	

}
