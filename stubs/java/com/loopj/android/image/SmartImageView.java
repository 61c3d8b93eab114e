/* Stand-in for loopj's SmartImageView (not served): an ImageView that downloads its URL on a background thread, showing the fallback for a null URL or any failure. */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SmartImageView extends ImageView {
	private String current;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	public void setImageUrl(final String url, final Integer fallbackResource) {
		current = url;
		if (url == null) {
			if (fallbackResource != null) setImageResource(fallbackResource);
			return;
		}
		// Each call starts a fresh thread and keeps no image cache, unlike loopj's SmartImageView,
		// which runs downloads on a shared thread pool and caches fetched images.
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(10000);
					c.setReadTimeout(15000);
					InputStream in = c.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
						c.disconnect();
					}
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (!url.equals(current)) return; // a newer URL was set meanwhile
						if (result != null) setImageBitmap(result);
						else if (fallbackResource != null) setImageResource(fallbackResource);
					}
				});
			}
		}).start();
	}
}
