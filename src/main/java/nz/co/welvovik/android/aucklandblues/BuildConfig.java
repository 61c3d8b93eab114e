package nz.co.welvovik.android.aucklandblues;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
