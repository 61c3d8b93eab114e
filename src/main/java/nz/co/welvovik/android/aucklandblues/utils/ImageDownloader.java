package nz.co.welvovik.android.aucklandblues.utils;

/**
 * Held by MainActivity for image downloads; the screens load their images through SmartImageView.
 */
public class ImageDownloader {
}
