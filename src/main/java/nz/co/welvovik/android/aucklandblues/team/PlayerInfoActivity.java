/*
 * Shows one player's profile from the Player passed in the launching Intent: text fields, a photo
 * loaded from a URL, and a biography rendered as styled HTML in a WebView. A missing date of
 * birth, height or weight leaves its field blank. A share action builds a message from a string
 * resource and the player's name and hands it, with a link, to the app's share helper.
 */
package nz.co.welvovik.android.aucklandblues.team;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.model.Player;
import nz.co.welvovik.android.aucklandblues.utils.AppUtils;

public class PlayerInfoActivity extends SherlockActivity
{

	private Player player;

	@SuppressLint("SimpleDateFormat")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_playerinfo);
		
		// Setup ActionBar and theme
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.app_name);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setLogo(R.drawable.logo_blues);
		Drawable drawable = getResources().getDrawable(R.drawable.background_top_bar);
		actionBar.setBackgroundDrawable(drawable);
			
		// Retrieve passed variables from Intent
		Bundle extras = getIntent().getExtras();
		// The Intent must carry a serializable Player under this key; every field below and the
		// share action read from it.
		player = (Player) extras.getSerializable("player");
		
		//player_name
		TextView playerName = (TextView) findViewById(R.id.player_name);
		playerName.setText(player.name);
		// player_image
		SmartImageView playerImage = (SmartImageView) findViewById(R.id.player_image);
		// The placeholder drawable is given for display while no image from imgUrl is shown.
		playerImage.setImageUrl(player.imgUrl, R.drawable.img_placeholder_player);	
		//player_position
		TextView playerPosition = (TextView) findViewById(R.id.player_position);
		playerPosition.setText(player.position);	
		
		//player_born
		TextView playerBorn = (TextView) findViewById(R.id.player_born);
		if (player.dob != null){
			// Day, month and two-digit year separated by slashes.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
			playerBorn.setText(dateFormat.format(player.dob));
		}else{
			playerBorn.setText("");
		}	
		//player_height
		TextView playerHeight = (TextView) findViewById(R.id.player_height);
		// A value of -1 marks an unknown height, and weight below uses the same check; any other
		// value is shown with its unit.
		if (player.height != -1){
			playerHeight.setText(player.height + " cm");
		}else{
			playerHeight.setText("");
		}	
		//player_weight
		TextView playerWeight = (TextView) findViewById(R.id.player_weight);
		if (player.weight != -1){
			playerWeight.setText(player.weight + " kg");
		}else{
			playerWeight.setText("");
		}	
		//player_province
		TextView playerProvince = (TextView) findViewById(R.id.player_province);
		playerProvince.setText(player.province);	
		//player_bluescaps
		TextView playerBluesCaps = (TextView) findViewById(R.id.player_bluescaps);
		playerBluesCaps.setText(player.caps);	
		
		//player_bio
		WebView playerBio = (WebView) findViewById(R.id.player_bio);
		playerBio.setBackgroundColor(Color.TRANSPARENT);   
        playerBio.getSettings().setPluginState(WebSettings.PluginState.ON);
		// setLayerType exists only from Honeycomb onward, so older devices skip the call; the
		// TargetApi annotation on this method relies on this check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			playerBio.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		// The biography is wrapped in styled HTML by AppUtils before loading, with no base URL
		// given.
		playerBio.loadDataWithBaseURL(null, AppUtils.wrapAsHtmlWithStyling(player.bio), "text/html", "utf-8", null);
	}
	
	
	/**
	 * Public with a single View parameter, the form an android:onClick attribute in a layout
	 * requires.
	 */
	public void onShareClicked(View view){
		String postFormat = getResources().getString(R.string.playerinfo_share_text);
		String message = String.format(postFormat, player.name);
		// Shares the player's own website when it has one, otherwise a fixed site address.
		AppUtils.showShareOptions(PlayerInfoActivity.this, message, player.websiteUrl!=null ? player.websiteUrl : "http://www.teamsite.example");
	}

}
