package nz.co.welvovik.android.aucklandblues.checkin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.utils.FacebookPostPhotoActivity;
import nz.co.welvovik.android.aucklandblues.utils.Photo;

/**
 * This activity lets the user pick a new camera photo or an existing image. It passes that image's
 * Uri to FacebookPostPhotoActivity and finishes once that activity returns.
 */
public class CheckInActivity extends SherlockFragmentActivity implements StaticListDialogFragment.StaticListDialogFragmentListener {

    private static final String TAG = CheckInActivity.class.getSimpleName();

    // This is the key used with the intent extra when getting the Bitmap
    public static final String BITMAP_URI_KEY = "bitmap_image_key";

    // These are the integers to differentiate which activity was launched with startActivityForResult().
    // onActivityResult branches on these request codes, so each must stay distinct.
    public static int PHOTO_TAKEN = 1;
    public static int PHOTO_RETRIEVED = 2;
    public static int PHOTO_POSTED = 3;
    public static int ACTIVITY_CANCELLED = -1;

    // This is where the camera will output the taken photograph to
    Uri outputPhotoUri = null;


    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkin);

        // Set the action bar up
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setLogo(R.drawable.logo_blues);
        final Drawable background = getResources().getDrawable(R.drawable.background_top_bar);
        actionBar.setBackgroundDrawable(background);

        getIntent().getStringExtra("location");

        // The camera's output Uri survives this activity being recreated while the camera is open.
        if (savedInstanceState != null) {
            outputPhotoUri = savedInstanceState.getParcelable(BITMAP_URI_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable(BITMAP_URI_KEY, outputPhotoUri);
    }



    /**
     * On click of the smartphone Button
     * @param view In this case the view should be smartphone image button
     */
    public void onClickCheckIn(View view){

        // Declare the tag which will later be used to retrieve the dialog
        final String dialogTag = "dialog";

        // Get the support FragmentManager because we're using fragments
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Any dialog already shown under the same tag is removed in the same transaction, so only
        // one options dialog is ever visible.
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        final Fragment prev = fragmentManager.findFragmentByTag(dialogTag);
        if (prev != null) {
            ft.remove(prev);
        }
        // The dialog goes on the back stack, so Back dismisses it. show(ft, tag) commits this
        // transaction.
        ft.addToBackStack(null);

        // Initialise variables for our creation of the dialog fragment
        final String title = "Check in options";
        final ArrayList<String> list = new ArrayList<String>();
        list.add("Check in with new photo");
        list.add("Check in with existing photo");

        final StaticListDialogFragment newFragment = StaticListDialogFragment.newInstance(title, list);
        newFragment.show(ft, dialogTag);

        // Notify this activity whenever an option is chosen
        newFragment.setListener(this);


    }

    /**
     * Take a new photo with the camera
     */
    public void newPhoto(){

        // Make an output location for the photo
        outputPhotoUri = Photo.getUri();

        // outputPhotoUri is set before the camera launches. When EXTRA_OUTPUT is given, the camera
        // writes to that Uri and need not return one in the result Intent. That is why the
        // PHOTO_TAKEN branch reads the field instead of data.
        Intent newPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        newPhotoIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        newPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputPhotoUri);

        startActivityForResult(newPhotoIntent, PHOTO_TAKEN);
    }

    public void existingPhoto( ) {
        // Any image picker may answer this request. It returns the chosen image as a content Uri
        // in data.getData().
        Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
        intent.setType( "image/*" );
        startActivityForResult( intent, PHOTO_RETRIEVED );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        Intent facebookPostPhotoIntent;

        // The order of these branches follows the request codes, not the result codes.
        if ( requestCode == PHOTO_TAKEN ) {
            // Any code other than RESULT_CANCELED, such as RESULT_OK, goes on to posting.
            if ( outputPhotoUri != null && resultCode != RESULT_CANCELED ) {
                // Start facebook post
                Intent intent = new Intent(CheckInActivity.this, FacebookPostPhotoActivity.class);
                intent.putExtra( BITMAP_URI_KEY, outputPhotoUri );
                startActivityForResult(intent, PHOTO_POSTED);
            } else {
                Log.e( TAG, "Error! The outputPhotoUri equals null or resultCode does not equal 0" );
            }
        } else if ( requestCode == PHOTO_RETRIEVED ) {
            // Only the presence of data is checked here. The picked Uri replaces any earlier
            // camera Uri held in outputPhotoUri.
            if ( data != null ) {
                outputPhotoUri = data.getData();
                // Start facebook post
                facebookPostPhotoIntent = new Intent(CheckInActivity.this, FacebookPostPhotoActivity.class);
                facebookPostPhotoIntent.putExtra( BITMAP_URI_KEY, outputPhotoUri );
                startActivityForResult(facebookPostPhotoIntent, PHOTO_POSTED);
            }
        } else if ( requestCode == PHOTO_POSTED ) {
            Log.i( TAG, "Photo has been posted" );
            // The check-in screen closes whatever result the posting activity returned.
            finish();
        } else if ( requestCode == ACTIVITY_CANCELLED ) {

        }
        else {
            Log.e( TAG, "Error! Request code not good" );
        }
    }

    public void launchFacebookPostPhoto( ) {

    }

    @Override
    public void onChooseOption(int optionPosition) {
        // These positions follow the order of the list built in onClickCheckIn: 0 is a new photo
        // and 1 is an existing photo. Reordering that list means changing these branches too.
        if(optionPosition == 0){
            newPhoto();
        }else if(optionPosition == 1){
            existingPhoto();
        }
    }
}
