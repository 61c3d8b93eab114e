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
import nz.co.welvovik.android.aucklandblues.model.YouTubeFeed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment shows the third page of the fanzone pager, a list of YouTube posts. Tapping a post
 * opens its url.
 */
public class YoutubeFeedFragment extends ListFragment {

    private static final String TAG = "YoutubeFeedFragment";

    // Used to get the Youtube post feed from Blues app
    private static List<YouTubeFeed> youTubeFeed = null;
    // The Youtube feed post
    private YouTubeFeedAdapter youTubeFeedAdapter = null;

    /**
     * Connect the Youtube video post from blues application. Connect the
     * current view with the layout fragment_feed_youtube.xml. This fragment
     * is displayed within the Gallery (view pager).
     *
     * @param inflater LayoutInflater
     * @param container View group container
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Set the view with layout fragment_feed_youtube.xml
        final View v = inflater.inflate(R.layout.fragment_feed_youtube, container, false);

        // Used to get the information.
        final BluesApplication application = (BluesApplication)getActivity().getApplication();
        // Get the instance of the Youtube feed post
        youTubeFeed = application.youTubeFeed;

        // youTubeFeed is a static field. This assignment is therefore shared by every instance of
        // this fragment, and the list is the application's own.
        return v;
    }

    /**
     * Used to set the Youtube video post adapter as the view which will be displayed.
     */
    @Override
    public void onResume(){

        super.onResume();

        // This cast requires application.youTubeFeed to be an ArrayList. A new adapter is built on
        // every resume.
        youTubeFeedAdapter = new YouTubeFeedAdapter(getActivity(), (ArrayList<YouTubeFeed>) youTubeFeed);
        setListAdapter(youTubeFeedAdapter);

        // The fetch starts only after the adapter is set, because onSuccess calls
        // youTubeFeedAdapter.
        retrieveYoutubeFeed();
    }

    /**
     * Retrieve the Youtube video post
     */
    private void retrieveYoutubeFeed() {

        Log.i(TAG, "Retrieve Youtube feed");

        // The request is asynchronous and only onSuccess is overridden. A failed request keeps
        // whatever the list already held.
        API.youTubeFeed(new APIResponseHandler() {

            /**
             * This method will be called if retrieve of the Youtube data
             * (information) is successful.
             *
             * Convert the data (post) to the Youtube model and add
             * it to the current YouTube feed (list) array.
             * notifyDataSetChanged: Notify the listview that the data has been changed.
             * The current youTubeFeedAdapter is then used which within this listview.
             *
             * @param response JSONArray
             */
            @Override
            public void onSuccess(JSONArray response) {
                Log.i(TAG, "Retrieved Youtube feed with " + response.length() + " posts");

                // Clearing first stops repeated resumes from duplicating videos. An empty response
                // leaves an empty list.
                youTubeFeed.clear();
                for (int i = 0; i < response.length(); i++) {
                    // optJSONObject yields null for an element that is not a JSON object. That
                    // null reaches the YouTubeFeed constructor unchanged.
                    JSONObject youTubePost = response.optJSONObject(i);
                    youTubeFeed.add(new YouTubeFeed(youTubePost));
                }
                // The adapter wraps this same list, so notifying is enough to redraw the rows.
                youTubeFeedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * First check, then used to redirect the post that contains
     * the Youtube video message to it's Youtube channel page.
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
        // position indexes youTubeFeed directly because the adapter shows the same list with no
        // header rows.
        intent.setData(Uri.parse(youTubeFeed.get(position).url));
        startActivity(intent);
    }

    public class YouTubeFeedAdapter extends ArrayAdapter<YouTubeFeed> {

        private static final String TAG = "YouTubeFeedAdapter";

        // The list of YouTube video feed (posts) contains inside the array
        private final ArrayList<YouTubeFeed> youTubeFeed;
        // The place this adapter created
        private final Context context;

        /**
         * Constructor to create an adapter. It handle the data
         * to create the view of each post (YouTube video feed).
         *
         * @param context Context: The place where this adapter created
         * @param youTubeFeed ArrayList: The fetched data from the server
         */
        public YouTubeFeedAdapter(final Context context, final ArrayList<YouTubeFeed> youTubeFeed){
            // The layout id passed to super is not used for rows, because getView inflates
            // row_feed_youtube itself.
            super(context, R.layout.row_feed_youtube, youTubeFeed);

            this.context = context;
            this.youTubeFeed = youTubeFeed;
        }

        /**
         * Handle the data of each YouTube video post and adds it to the current view.
         *
         * @param position Integer: Current position of the YouTube feed (list)
         * @param convertView View: the current View of the post
         * @param parent ViewGroup
         * @return View
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View tableView = convertView;
            // A recycled row is reused. A new one is inflated only when the list offers none.
            if (tableView == null) {
                // Need to per-inflate the view of the post
                final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                tableView = layoutInflater.inflate(R.layout.row_feed_youtube, null);
            }

            final YouTubeFeed youTubePost = youTubeFeed.get(position);
            // Entries built by onSuccess are never null, since a constructor call cannot return
            // null. This only catches nulls placed in the list some other way.
            if (youTubePost != null) {
                // Object to retrieve the element of the post that handle the image of it.
                final SmartImageView imageView = (SmartImageView) tableView.findViewById(R.id.youtube_feed_image);

                // Assign the post image, from the youTubePost, to the corresponding view
                if (imageView != null) {
                    // The row shows the video's thumbnail, which SmartImageView fetches in the
                    // background.
                    imageView.setImageUrl(youTubePost.thumbUrl);
                } else {
                    Log.e(TAG, "YouTube table view row imageView is null");
                }

                // Retrieve the title of each post
                final TextView textView = (TextView) tableView.findViewById(R.id.youtube_feed_title);
                if (textView != null) {
                    // Assign the title, contained in the post, into its corresponding view
                    textView.setText(youTubePost.title);
                } else {
                    Log.e(TAG, "YouTube table view row textview is null");
                }

            }
            else {
                Log.e(TAG, "YouTube post is null");
            }

            return tableView;
        }
    }
}
