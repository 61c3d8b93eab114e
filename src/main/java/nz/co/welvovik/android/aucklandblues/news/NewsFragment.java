/*
 * Shows a scrolling list of news items fetched from the API and opens the full story when a row is
 * tapped. The fragment and its adapter share one list: the adapter is built on that list, and each
 * successful fetch clears and refills it in place, then tells the adapter to redraw. A fetch
 * starts on every resume, so onCreateView must already have created the list view and adapter that
 * the fetch callback uses. A tapped item is handed to NewsStoryActivity as a serializable extra
 * under the key "news".
 */
package nz.co.welvovik.android.aucklandblues.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.api.API;
import nz.co.welvovik.android.aucklandblues.api.APIResponseHandler;
import nz.co.welvovik.android.aucklandblues.model.News;

import org.json.JSONArray;

public class NewsFragment extends Fragment {

	private static final String TAG = NewsFragment.class.getSimpleName();
	
	private ListView listView;
	
	/**
	 * Passed to the adapter's constructor, so the adapter reads this same list and sees refills
	 * without being rebuilt.
	 */
	private List<News> newsList = new ArrayList<News>();
	private NewsListAdapter newsListAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View v = inflater.inflate(R.layout.fragment_news, container, false);

	    listView = (ListView)v.findViewById(R.id.news_listview);
	    
	    newsListAdapter = new NewsListAdapter(getActivity());
	    listView.setAdapter(newsListAdapter);
	    // A null divider removes the separator lines between rows.
	    listView.setDivider(null);
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes newsList directly because the adapter shows exactly this
                // list, with no header rows.
                News news = newsList.get(position);
                
                Intent intent = new Intent(NewsFragment.this.getActivity(), NewsStoryActivity.class);
                // NewsStoryActivity reads the item back with the same "news" key, so the two keys
                // must match.
                intent.putExtra("news", news);
                startActivity(intent);
            }

	    });
	    
	    return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Fetching on each resume refreshes the list whenever the user comes back to this screen.
		retrieveNewsFeed();
	}

	private void retrieveNewsFeed() {
		Log.i(TAG, "Retrieve News list");
		
	    API.news(new APIResponseHandler() {
            @Override
            public void onSuccess(JSONArray newsJSON) {
                Log.i(TAG, "Retrieved News list with "+newsJSON.length());
                // Clearing first makes a repeated fetch replace the items instead of appending
                // duplicates.
                newsList.clear();
                
                for (int i=0; i<newsJSON.length(); i++) {
                    newsList.add(new News(newsJSON.optJSONObject(i)));
                }
                // Makes the ListView ask the adapter again for its count and rows.
                newsListAdapter.notifyDataSetChanged();
                listView.invalidate();
            }
	    });
	}
	
	public class NewsListAdapter extends ArrayAdapter<News> {
        public NewsListAdapter(Context context) {
            // The row layout id is 0 because getView inflates row_news itself rather than using
            // the ArrayAdapter default view.
            super(context, 0, newsList);
        }

        @SuppressLint("SimpleDateFormat")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_news, null);
            }

            final News news = getItem(position);
            
            SmartImageView newsImage = (SmartImageView) convertView.findViewById(R.id.news_image);
            newsImage.setImageUrl(news.imgUrl);
            
            TextView newsTitle = (TextView) convertView.findViewById(R.id.news_title);
            newsTitle.setText(news.title);
            
            TextView newsDate = (TextView) convertView.findViewById(R.id.news_date);
            if (news.dateTime != null){
                // The pattern gives a two-digit day, a short month name and a four-digit year, in
                // the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                newsDate.setText(sdf.format(news.dateTime));
            }
            else {
                // Cleared explicitly because a recycled row could still hold the previous item's
                // date.
                newsDate.setText("");
            }
            
            TextView newsDetail = (TextView) convertView.findViewById(R.id.news_detail);
            newsDetail.setText(news.teaser);
            
            return convertView;
        }
    }
}
