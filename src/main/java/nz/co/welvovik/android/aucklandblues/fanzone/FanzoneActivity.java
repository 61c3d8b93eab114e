package nz.co.welvovik.android.aucklandblues.fanzone;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import nz.co.welvovik.android.aucklandblues.R;

/**
 * This is the main view and controller of the Gallery Fan Page.
 * Managed and viewed in this class are the Facebook, Twitter and
 * the Youtube video feeds.
 */
public class FanzoneActivity extends SherlockFragmentActivity {

    private static final String TAG = "FanzoneActivity";

    static final int NUM_ITEMS = 3;
    // The item in the pager (array) starts at 0 position.
    // The pages are fixed as 0 Facebook, 1 Twitter and 2 YouTube. The click handlers and the page
    // listener depend on that order.
    FanFeedPagerAdapter pagerAdapter;
    ViewPager viewPager;

    // Buttons
    Button facebookButton = null;
    Button twitterButton = null;
    Button youtubeButton = null;

    /**
     * This method set and add Facebook, Twitter and YouTube post
     * on the viewPager (Gallery). It also manage selection of the button.
     * This Activity method overridden parent (FragmentActivity) class.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanzone);

        // Action bar
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setLogo(R.drawable.logo_blues);
        // Reused the background of the top bar
        final Drawable background = getResources().getDrawable(R.drawable.background_top_bar);
        actionBar.setBackgroundDrawable(background);

        // For the facebookButton, twitterButton and youtubeButton in the bottom tab
        facebookButton = (Button) findViewById(R.id.facebook_feed);
        twitterButton = (Button) findViewById(R.id.twitter_feed);
        youtubeButton = (Button) findViewById(R.id.youtube_feed);

        // Make the facebookButton as default selected (page 1).
        // Nothing reports the first page as selected at startup, so the buttons are set here to
        // match page 0.
        facebookButton.setSelected(true);
        twitterButton.setSelected(false);
        youtubeButton.setSelected(false);

        // Initialise each xml for the facebook, twitter and youtube feed.
        // They are saved as instances and added to the FanFeedPagerAdapter.
        final FacebookFeedFragment facebookFragment = new FacebookFeedFragment();
        final TwitterFeedFragment twitterFragment = new TwitterFeedFragment();
        final YoutubeFeedFragment youtubeFragment = new YoutubeFeedFragment();

        // The order of the addFragment calls fixes the page indices that the buttons and the
        // listener use.
        pagerAdapter = new FanFeedPagerAdapter(getSupportFragmentManager());

        // Add the pager of the gallery (facebook feed) from fragment_feed_facebook.xml
        pagerAdapter.addFragment(facebookFragment);
        // Add the pager of the gallery (twitter feed) from fragment_feed_twitter.xml
        pagerAdapter.addFragment(twitterFragment);
        // Add the pager of the gallery (youtube feed) from fragment_feed_youtube.xml
        pagerAdapter.addFragment(youtubeFragment);

        // Connecting our FanzoneActivity and the gallery pager
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is attached before the listener and before the current item is set.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // Keep the other two pages loaded. With three pages, an offscreen limit of 2 keeps every
        // fragment alive. So swiping does not tear one down and recreate it, which would start
        // another fetch.
        viewPager.setOffscreenPageLimit(2);
        // Set current item
        viewPager.setCurrentItem(0);

    }

    /**
     * This method is invoked when an item in the options menu is selected.
     * This method overridden from parent (SherlockFragmentActivity) class.
     *
     * @param item MenuItem
     * @return true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean val = false;

        // android.R.id.home is the logo in the action bar; pressing it closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            val = true;
        } else {
            val = super.onOptionsItemSelected(item);
        }

        return val;
    }
    /**
     * Assigned this method as View onClick; in this case,
     * The Facebook, Twitterand Youtube buttons (in the xml file)
     * have set their onClick to this method.
     *
     * It's use to switch the current viewed facebook, twitter or youtube feed page.
     *
     * @param view View: The clicked view
     */
    public void facebookOnClick(View view){
        // These indices must match the order in which onCreate added the fragments.
        viewPager.setCurrentItem(0);
    }

    public void twitterOnClick(View view){
        viewPager.setCurrentItem(1);
    }

    public void youtubeOnClick(View view){
        viewPager.setCurrentItem(2);
    }

    /**
     * Main responsibility of this page is to provide views for each page.
     * It represent the data set (facebook, twitter or youtube) of this
     * gallery.
     */
    public static class FanFeedPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
         * that position. After the activity is recreated, the restored fragments are shown, not
         * the new instances in this list.
         */
        private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        /**
         * Constructor of the PagerAdapter. Responsible to provide the
         * data set of the Gallery (facebook, twitter and youtube).
         * @param fm FragmentManager
         */
        public FanFeedPagerAdapter(FragmentManager fm){

            super(fm);

        }

        /**
         * Add a fragment inside the array.
         * Called three times - one for facebook, twitter and youtube.
         *
         * @param fragment - An instance of a fragment xml.
         */
        public void addFragment(final Fragment fragment){

            fragments.add(fragment);
            // The adapter is notified after each add so that getCount stays in step with the list.
            notifyDataSetChanged();
        }

        /**
         * Get the number/size of all gallery pager.
         * @return int
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * @param position The current position of the link page.
         * @return The corresponding fragment to this position in the gallery.
         */
        @Override
        public Fragment getItem(final int position) {
            // This throws for a position outside the list. ViewPager asks only for positions from
            // 0 to getCount() - 1.
            return fragments.get(position);
        }
    }

    /**
     * Listen to the change of the ViewPager (gallery). Used also to determine which
     * Button should be the selected corresponding to the current pager view.
     * This is an inner class rather than a static one so it can reach the activity's buttons.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        /**
         * Override this method to define the operation
         * when the page is selected.
         *
         * @param position int
         */
        @Override
        public void onPageSelected(int position) {

            // Make all buttons to be not selected. Every button is cleared first, so exactly one
            // stays selected. A position outside 0 to 2 leaves none selected.
            facebookButton.setSelected(false);
            twitterButton.setSelected(false);
            youtubeButton.setSelected(false);

            Log.i(TAG, "page " + position + " selected");

            if(position == 0){
                facebookButton.setSelected(true);
            } else if(position == 1){
                twitterButton.setSelected(true);
            } else if(position ==2 ) {
                youtubeButton.setSelected(true);
            }
        }
    }
}
