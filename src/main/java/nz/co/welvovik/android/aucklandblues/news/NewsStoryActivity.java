/*
 * Displays one news story passed in from the news list: its title, date, image and HTML body, with
 * a custom action bar. onCreate reads the story from the intent's "news" extra into a field, which
 * onShareClicked later uses to build share text and a link. Because onShareClicked reads that
 * field, it relies on onCreate having run first.
 */
package nz.co.welvovik.android.aucklandblues.news;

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
import nz.co.welvovik.android.aucklandblues.model.News;
import nz.co.welvovik.android.aucklandblues.utils.AppUtils;

public class NewsStoryActivity extends SherlockActivity {

    /**
     * Set in onCreate and read again by onShareClicked.
     */
    private News news;
    
    @SuppressLint("SimpleDateFormat")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_news_story);

        // setup custom title bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayShowHomeEnabled(true);
        // The title text is hidden and the logo is shown in its place.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setLogo(R.drawable.logo_blues);
        Drawable topBarBackDrawable = getResources().getDrawable(R.drawable.background_top_bar);
        actionBar.setBackgroundDrawable(topBarBackDrawable);

        // The key must match the one NewsFragment uses when starting this activity.
        news = (News)getIntent().getExtras().getSerializable("news");
        
        TextView newsTitle = (TextView) findViewById(R.id.news_title);
        newsTitle.setText(news.title);
        
        TextView newsDate = (TextView) findViewById(R.id.news_date);
        if (news.dateTime != null){
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            newsDate.setText(sdf.format(news.dateTime));
        }
        else {
            newsDate.setText("");
        }
        
        SmartImageView newsImage = (SmartImageView) findViewById(R.id.news_image);
        // Prefers the large image and falls back to the list thumbnail URL when the story has
        // none.
        newsImage.setImageUrl(news.largeImageUrl != null ? news.largeImageUrl : news.imgUrl);
        
        WebView newsDetail = (WebView) findViewById(R.id.news_detail);
        // A transparent background lets the layout's own background show behind the HTML.
        newsDetail.setBackgroundColor(Color.TRANSPARENT);
        newsDetail.getSettings().setPluginState(WebSettings.PluginState.ON);
        // setLayerType exists only from API 11, so it is guarded here, and the TargetApi
        // annotation tells lint about that guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	newsDetail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // With a null base URL the body is loaded as data; AppUtils wraps it into a styled HTML
        // page first.
        newsDetail.loadDataWithBaseURL(null, AppUtils.wrapAsHtmlWithStyling(news.htmlContent), "text/html", "utf-8", null);
    }
    
    public void onShareClicked(View v) {
    	String tmpl = getResources().getString(R.string.news_story_share_text);
		// The string resource is a format template whose placeholder receives the story title.
		String text = String.format(tmpl, news.title);
		
		// Falls back to a fixed site address when the story has no link of its own.
		String url = news.websiteUrl != null ? news.websiteUrl : "http://www.sportsclub.example";
		AppUtils.showShareOptions(NewsStoryActivity.this, text, url);
	}
}
