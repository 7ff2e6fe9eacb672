/*
 * Reads experiment flags from the application context's default SharedPreferences on every call,
 * so a value written later is seen by the next read.
 */
package app.tourist;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lannevel.box.BaseApplication;

/**
 * Experiment flags, written into the app's SharedPreferences by the server-config code.
 */
public class ExperimentHelper {

    /**
     * Relies on BaseApplication.onCreate having already stored the context that getContext
     * returns.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
    }

    /**
     * Each read falls back to false or 0 when the key has never been written, so every flag starts
     * off.
     */
    public static boolean shouldShowVideoPage() {
        return prefs().getBoolean("show_video_page", false);
    }

    public static int getSmallExtractGroup() {
        return prefs().getInt("small_extract_group", 0);
    }

    public static boolean isSlotVariant() {
        return prefs().getBoolean("slot_variant", false);
    }
}
