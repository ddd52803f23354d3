/*
 * Holds the keys for intent extras passed between activities. It also holds the ".nomedia" name
 * that FileUtils.getFiles leaves out of its listing.
 */
package slow.motion.camera.camara.lenta.android.utils;

public class AppConstants {

    protected static final String EXTENSION_NO_MEDIA = ".nomedia";
    public static final String EXTRA_PLAYER_TARGET = "PLAYER_TARGET";
    public static final String EXTRA_DURATION = "EXTRA_DURATION";
    public static final String EXTRA_START = "EXTRA_START";
    public static final String EXTRA_SELECTED_PATH = "EXTRA_SELECTED_PATH";
    public static final String EXTRA_SELECTED_VIDEO_URI = "EXTRA_SELECTED_VIDEO_URI";

}
