/*
 * Shows the upcoming match card inside HomeFragment's game frame: team images, the round, and the
 * date with the stadium. It is filled from the parent's homeScreen on each resume. The views are
 * found through the activity, and nothing is set while homeScreen is null.
 */
package nz.co.welvovik.android.aucklandblues.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.model.HomeScreen;

public class PreGameFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_game_pre, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// The parent must be a HomeFragment; otherwise the cast throws ClassCastException.
		HomeScreen homeScreen = ((HomeFragment)getParentFragment()).homeScreen;
		
		if (homeScreen != null) {

			Activity activity = getActivity();
			
			//
			// team images
			//
			SmartImageView home_team_img = (SmartImageView)activity.findViewById(R.id.home_team_image);
			SmartImageView away_team_img = (SmartImageView)activity.findViewById(R.id.away_team_image);
			
			// The home image gets the Blues background only when homeTeam is exactly "Blues";
			// otherwise the away image gets it.
			if (homeScreen.homeTeam.contentEquals("Blues")) {
				home_team_img.setBackgroundResource(R.drawable.background_team_blues);
				away_team_img.setBackgroundResource(R.drawable.background_team_other);
			} else {
				home_team_img.setBackgroundResource(R.drawable.background_team_other);
				away_team_img.setBackgroundResource(R.drawable.background_team_blues);
			}
			
			// SmartImageView loads each team image from its URL.
			home_team_img.setImageUrl(homeScreen.homeImgUrl);
			away_team_img.setImageUrl(homeScreen.awayImgUrl);
			
			
			//
			// Round	
			//
			TextView round = (TextView)activity.findViewById(R.id.round);
			round.setText("Round " + homeScreen.roundNo +":");
			
			
			//
			// Date/Time, Location
			//
			TextView dateLocation = (TextView)activity.findViewById(R.id.date_location);
			if (homeScreen.matchDateTime != null) {
				// Gives weekday, day, month and 24-hour time in the default locale. Without a
				// match time, only the stadium name is shown.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE dd MMM HH:mm");
				dateLocation.setText(sdf.format(homeScreen.matchDateTime) + ", " + homeScreen.stadiumName);
			} else {
				dateLocation.setText(homeScreen.stadiumName);
			}
		}
	}
}
