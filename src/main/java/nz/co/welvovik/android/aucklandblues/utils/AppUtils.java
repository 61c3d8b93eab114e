package nz.co.welvovik.android.aucklandblues.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import nz.co.welvovik.android.aucklandblues.BluesApplication;

/**
 * App-level utilities
 */
public final class AppUtils {

	/** Cached display density for efficiency */
	private static float displayDensity = -1;

	/**
	 * Gets the default display size measurements in pixels.
	 * 
	 * @return Default display size measurements in pixels.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@SuppressWarnings("deprecation")
	public static Point getDefaultDisplayMeasurements() {
		Point point = new Point();
		WindowManager wm = (WindowManager) BluesApplication.getAppContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Display.getSize exists only from API 13 (HONEYCOMB_MR2), so older devices fall back to
		// the deprecated getWidth/getHeight; the annotations on this method cover both branches.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			wm.getDefaultDisplay().getSize(point);
		} else {
			Display display = wm.getDefaultDisplay();
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	/**
	 * Gets the display density for the current device.
	 * 
	 * @return Display density for the current device.
	 */
	public static float getDisplayDensity() {
		// -1 marks "not yet read", since a real density is always positive; the value is read once
		// from the application context and reused afterwards.
		if (displayDensity == -1)
			displayDensity = BluesApplication.getAppContext().getResources()
					.getDisplayMetrics().density;
		return displayDensity;
	}

	/**
	 * Presents a context share dialog with the 'Share via' options. Supports
	 * Facebook, Twitter and Email.
	 * 
	 * @param context
	 *            The calling context.
	 * @param title
	 *            The title of the shareable link (e.g. Article title)
	 * @param url
	 *            The URL of the shareable link (e.g. Article URL)
	 */
	public static void showShareOptions(Context context, final String title,
			final String url) {
		// This map is shared by the click and cancel listeners. Title and link are set up front;
		// "service" and "method" are added only when an option is picked, so a cancel event
		// carries just title and link.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		map.put("link", url);
		final String[] shareOptions = { "Facebook", "Twitter", "Email" };

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(shareOptions, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Guards the array index; any other index also matches no case below, so nothing
				// is logged or shared.
				if (which < shareOptions.length)
					map.put("service", shareOptions[which].toLowerCase());
				switch (which) {
				case 0:
					// Facebook and Twitter open a web share page, hence "web"; the email branch
					// sends no "method" key.
					map.put("method", "web");
					FlurryAgent.logEvent("Article_Share_Started", map);
					shareViaFacebook(context, title, url);
					break;
				case 1:
					map.put("method", "web");
					FlurryAgent.logEvent("Article_Share_Started", map);
					shareViaTwitter(context, title, url);
					break;
				case 2:
					FlurryAgent.logEvent("Article_Share_Started", map);
					shareViaEmail(context, title, url);
					break;
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				FlurryAgent.logEvent("Article_Share_Cancelled", map);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shares content via Facebook.
	 * 
	 * @param context
	 *            The calling context.
	 * @param title
	 *            The title of the shareable link (e.g. Article title)
	 * @param url
	 *            The URL of the shareable link (e.g. Article URL)
	 */
	public static void shareViaFacebook(Context context, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri.Builder builder = Uri.parse("http://www.facebook.com/sharer.php")
				.buildUpon();
		// appendQueryParameter percent-encodes each value, so spaces or '&' in the title or URL
		// stay inside their own parameter.
		builder.appendQueryParameter("u", url)
				.appendQueryParameter("t", title);
		intent.setData(builder.build());
		context.startActivity(intent);
	}

	/**
	 * Shares content via Twitter.
	 * 
	 * @param context
	 *            The calling context.
	 * @param title
	 *            The title of the shareable link (e.g. Article title)
	 * @param url
	 *            The URL of the shareable link (e.g. Article URL)
	 */
	public static void shareViaTwitter(Context context, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri.Builder builder = Uri.parse("http://twitter.com/share")
				.buildUpon();
		// The same URL is passed as counturl, original_referer and url.
		builder.appendQueryParameter("count", "none")
				.appendQueryParameter("counturl", url)
				.appendQueryParameter("original_referer", url)
				.appendQueryParameter("text", title)
				.appendQueryParameter("url", url)
				.appendQueryParameter("via", "BluesRugbyTeam");
		intent.setData(builder.build());
		context.startActivity(intent);
	}

	/**
	 * Shares content via Email.
	 * 
	 * @param context
	 *            The calling context.
	 * @param title
	 *            The title of the shareable link (e.g. Article title)
	 * @param url
	 *            The URL of the shareable link (e.g. Article URL)
	 */
	public static void shareViaEmail(Context context, String title, String url) {
		// ACTION_SEND is started directly with no chooser; startActivity throws
		// ActivityNotFoundException if no installed app handles it.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		context.startActivity(intent);
	}

	/**
	 * Wraps a bit of HTML text as an HTML "document" with some style
	 * 
	 * @param content
	 *            The HTML content.
	 * @return A wrapped HTML document string with style.
	 */
	public static String wrapAsHtmlWithStyling(String content) {
		// Content is inserted unescaped, so callers must pass ready-made HTML.
		return "<!DOCTYPE html><html><head>"
				+ "<style>"
				+ "h1 {color:rgb(204,211,217);}"
				+ "h2 {color:rgb(204,211,217);}"
				+ "body {font:regular; color:rgb(255,255,255);}"
				+ "a:link {color:rgb(59,185,255);}"
				+ " </style>"
				+ "</head><body>"
				+ content
				+ "</body></html>";
	}
}
