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
import nz.co.welvovik.android.aucklandblues.model.FacebookFeed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Fragment class handles the facebook post contained by the gallery (view pager).
 * This fragment is the first to be loaded. It initialise the list view with the facebook post.
 */
public class FacebookFeedFragment extends ListFragment{

    private static final String TAG = "FacebookFeedFragment";

    // Used to get the facebook post feed from Blues app
    private List<FacebookFeed> facebookFeed = null;
    // Used to display the facebook feed posts
    private FacebookFeedAdapter facebookFeedAdapter = null;

    /**
     * Connect the facebook feed post from blues application. Connect the
     * current view with the layout fragment_feed_facebook.xml. This fragment
     * is displayed within the Gallery (view pager).
     *
     * @param inflater LayoutInflater
     * @param container View group container
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set the view with layout fragment_feed_facebook.xml
        final View v = inflater.inflate(R.layout.fragment_feed_facebook, container, false);

        // Used to get the information.
        final BluesApplication application = (BluesApplication)getActivity().getApplication();
        // Get the instance of all facebook feed post
        facebookFeed = application.facebookFeed;

        // facebookFeed now refers to the application's own list, not a copy. Clearing and
        // refilling it below also changes what the application holds.
        return v;
    }

    /**
     * Used to set the facebook adapter as the view which will be displayed.
     */
    @Override
    public void onResume(){

        // Every resume builds a new adapter and starts a new request. The cast below requires
        // application.facebookFeed to be an ArrayList. The adapter must be set before the fetch,
        // because onSuccess uses it.
        super.onResume();

        // initialise the adapter of facebook feed post.
        facebookFeedAdapter = new FacebookFeedAdapter(getActivity(), (ArrayList<FacebookFeed>) facebookFeed);
        // Set the facebook adapter to this listview
        setListAdapter(facebookFeedAdapter);

        // Retrieve the facebook feed and show it inside the listview
        retrieveFacebookFeed();
    }

    /**
     * Retrieve the facebook information
     */
    private void retrieveFacebookFeed() {

        Log.i(TAG, "Retrieve Facebook feed");

        // The request is asynchronous and only onSuccess is overridden. A failed request leaves
        // the list holding what it already had.
        API.facebookFeed(new APIResponseHandler() {

            /**
             * This method will be called if retrieve of the facebook data
             * (information) is successful.
             *
             * Convert the data (post comment) to the facebook feed model and add
             * it to the current facebook feed (list) array.
             * notifyDataSetChanged: Notify the listview that the data has been changed.
             * The current FacebookFeedAdapter is then used which within this listview.
             *
             * @param response JSONArray
             */
            @Override
            public void onSuccess(final JSONArray response) {
                Log.i(TAG, "Retrieved Facebook feed with " + response.length() + " posts");

                // Clearing before refilling keeps repeated resumes from duplicating posts. An
                // empty response leaves the list empty.
                facebookFeed.clear();
                for (int i = 0; i < response.length(); i++) {
                    // optJSONObject yields null for an element that is not a JSON object. That
                    // null is passed on to the FacebookFeed constructor as is.
                    final JSONObject facebookPost = response.optJSONObject(i);
                    facebookFeed.add(new FacebookFeed(facebookPost));
                }
                // The adapter wraps this same list, so notifying after the change is enough to
                // refresh the rows.
                facebookFeedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Used to redirect the post that contains the facebook message
     * to another page.
     *
     * @param l ListView
     * @param v View
     * @param position Integer value. The current position of the array.
     * @param id Integer value
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position,id);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // position indexes facebookFeed directly. This works because the adapter shows the same
        // list with no header rows.
        intent.setData(Uri.parse(facebookFeed.get(position).url));
        startActivity(intent);
    }

    /**
     * Handle the facebook data and append them to the charge for
     * this adapter's views.
     */
    public class FacebookFeedAdapter extends ArrayAdapter<FacebookFeed> {

        private static final String TAG = "FacebookFeedAdapter";

        private final Context context;
        private final ArrayList<FacebookFeed> facebookFeed;

        /**
         * Constructor to create an adapter. It handle the data
         * to create the view of each post (facebook feed).
         *
         * @param context Context: The place where this adapter created
         * @param facebookFeed ArrayList: The fetched data from the server
         */
        public FacebookFeedAdapter(final Context context, final ArrayList<FacebookFeed> facebookFeed) {

            // The layout id passed to super is not used for rows, because getView inflates
            // row_feed_facebook itself.
            super(context, R.layout.row_feed_facebook, facebookFeed);
            this.context = context;
            this.facebookFeed = facebookFeed;
        }

        /**
         * Handle the data of each facebook post and adds it to the current view.
         *
         * @param position Integer: Current position of the facebook feed (list)
         * @param convertView View: the current View of the post
         * @param parent ViewGroup
         * @return View
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            View tableView = convertView;
            // A recycled row is reused. A new one is inflated only when the list has none to
            // offer.
            if (tableView == null) {
                final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                tableView = layoutInflater.inflate(R.layout.row_feed_facebook, null);
            }

            final FacebookFeed facebookPost = facebookFeed.get(position);
            // Entries built by onSuccess are never null, since a constructor call cannot return
            // null. This only catches nulls placed in the list some other way.
            if (facebookPost != null) {
                // Initialise the view (object) id which represents the layout view element of this post
                final SmartImageView imageView = (SmartImageView) tableView.findViewById(R.id.facebook_feed_image);

                // Assign the current post with the corresponding view (object)
                if (imageView != null) {
                    // SmartImageView fetches the image from the URL in the background.
                    imageView.setImageUrl(facebookPost.imgUrl);
                } else {
                    Log.e(TAG, "Facebook table view row imageView is null");
                }

                final TextView textView = (TextView) tableView.findViewById(R.id.facebook_feed_description);
                if (textView != null) {
                    textView.setText(facebookPost.content);
                } else {
                    Log.e(TAG, "Facebook table view row textview is null");
                }

            } else {
                Log.e(TAG, "Facebook post is null");
            }

            return tableView;
        }

    }
}
