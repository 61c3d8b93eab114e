package nz.co.welvovik.android.aucklandblues.fanzone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.BluesApplication;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.model.TwitterFeed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Fragment class handles the twitter post contained by the gallery (view pager).
 */
public class TwitterFeedFragment extends ListFragment  {

    private static final String TAG = "TwitterFeedFragment";

    // Used to get the twitter post feed from Blues app
    private static List<TwitterFeed> twitterFeed = null;
    // The handler of the twitter feed post
    private TwitterFeedAdapter twitterFeedAdapter = null;

    /**
     * Connect the twitter feed post from blues application. Connect the
     * current view with the layout fragment_feed_twitter.xml. This fragment
     * is displayed within the Gallery (view pager).
     *
     * @param inflater LayoutInflater
     * @param container View group container
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set the view with layout fragment_feed_twitter.xml
        final View v = inflater.inflate(R.layout.fragment_feed_twitter, container, false);

        // Used to get the information.
        final BluesApplication application = (BluesApplication)getActivity().getApplication();
        // Get the instance of all twitter feed post
        twitterFeed = application.twitterFeed;

        // twitterFeed is a static field. This assignment is therefore shared by every instance of
        // this fragment, and the list is the application's own.
        return v;
    }

    /**
     * Used to set the twitter adapter as the view which will be displayed.
     */
    @Override
    public void onResume(){

        // Every resume builds a new adapter and refetches. The cast below requires
        // application.twitterFeed to be an ArrayList. The adapter must exist before the fetch,
        // because onSuccess calls it.
        super.onResume();

        // initialise the adapter of twitter feed post.
        twitterFeedAdapter = new TwitterFeedAdapter(getActivity(), (ArrayList<TwitterFeed>) twitterFeed);
        // Set the twitter adapter to this listview
        setListAdapter(twitterFeedAdapter);

        // Retrieve the twitter feed and show it inside the listview
        retrieveTwitterFeed();
    }

    /**
     * Retrieve the twitter information
     */
    private void retrieveTwitterFeed(){

        Log.i(TAG, "Retrieve Twitter feed");

        // The request is asynchronous and only onSuccess is overridden. A failed request leaves
        // the list holding what it already had.
        API.twitterFeed(new APIResponseHandler() {

            /**
             * This method will be called if retrieve of the twitter data
             * (information) is successful.
             *
             * Convert the data (post) to the twitter model and add
             * it to the current twitter feed (list) array.
             * notifyDataSetChanged: Notify the listview that the data has been changed.
             * The current twitterFeedAdapter is then used which within this listview.
             *
             * @param response JSONArray
             */
            @Override
            public void onSuccess(final JSONArray response) {
                Log.i(TAG, "Retrieved Twitter feed with " + response.length() + " posts");

                // Clearing first stops repeated resumes from duplicating tweets. An empty response
                // leaves an empty list.
                twitterFeed.clear();
                for (int i = 0; i < response.length(); i++) {
                    // optJSONObject yields null for an element that is not a JSON object. That
                    // null is passed to the TwitterFeed constructor unchanged.
                    final JSONObject twitterPost = response.optJSONObject(i);
                    twitterFeed.add(new TwitterFeed(twitterPost));
                }
                // The adapter wraps this same list, so notifying is enough to redraw the rows.
                twitterFeedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * First check, then used to redirect the post that contains
     * the twitter message to it's tweeter page.
     *
     * @param l ListView
     * @param v View
     * @param position Integer value. The current position of the array.
     * @param id Integer value
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // position indexes the list directly because the adapter shows the same list with no
        // header rows.
        final TwitterFeed twitterPost = twitterFeed.get(position);
        final String twitterURL = "https://twitter.com/" + twitterPost.userScreenName + "/status/" + twitterPost.statusId;

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(twitterURL));
        startActivity(intent);
    }

    public class TwitterFeedAdapter extends ArrayAdapter<TwitterFeed> {

        private static final String TAG = "TwitterAdapter";

        // The list of twitter feed (post) contains inside the array
        private final ArrayList<TwitterFeed> twitterFeed;
        // The place this adapter created
        private final Context context;

        /**
         * Constructor to create an adapter. It handle the data
         * to create the view of each post (twitter feed).
         *
         * @param context Context: The place where this adapter created
         * @param twitterFeed ArrayList: The fetched data from the server
         */
        public TwitterFeedAdapter(final Context context, final ArrayList<TwitterFeed> twitterFeed){

            // The layout id passed to super is not used for rows, because getView inflates
            // row_feed_twitter itself.
            super(context, R.layout.row_feed_twitter, twitterFeed);
            this.context = context;
            this.twitterFeed = twitterFeed;
        }

        /**
         * Handle the data of each twitter post and adds it to the current view.
         *
         * @param position Integer: Current position of the twitter feed (list)
         * @param convertView View: the current View of the post
         * @param parent ViewGroup
         * @return View
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent){

            View tableView = convertView;

            // New rows are inflated with the parent but not attached, so the row's layout
            // parameters from its XML apply. Recycled rows are reused as they are.
            if(tableView == null){
                final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Connect the view with the matching xml
                tableView = layoutInflater.inflate(R.layout.row_feed_twitter, parent, false);
            }

            // Get the twitter feed (data) according to the passed position
            final TwitterFeed twitterPost = twitterFeed.get(position);

            // Entries built by onSuccess are never null, since a constructor call cannot return
            // null. This only catches nulls placed in the list some other way.
            if(twitterPost != null){
                // Object to retrieve the element of the post that handle the image of it.
                final SmartImageView imageView = (SmartImageView) tableView.findViewById(R.id.twitter_feed_image);

                // Assign the post image, from the twitterPost, to the corresponding view
                if(imageView != null){
                    // The row image is the poster's profile picture. SmartImageView fetches it in
                    // the background.
                    imageView.setImageUrl(twitterPost.userProfileImageUrl);
                } else {
                    Log.e(TAG, "Twitter table view row imageView is null");
                }

                // Retrieve the text of each post
                final TextView textView = (TextView) tableView.findViewById(R.id.twitter_feed_text);
                if(textView != null){
                    // Assign the text, contained in the post, into its corresponding view
                    textView.setText(twitterPost.text);
                } else {
                    Log.e(TAG, "Twitter table view row textview is null");
                }
            }
            else {
                Log.e(TAG, "Twitter post is null");
            }

            return tableView;
        }
    }

}
