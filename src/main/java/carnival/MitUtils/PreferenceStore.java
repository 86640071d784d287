/*
 * Wraps the default SharedPreferences of the application object held by AppController, so callers
 * need no context. AppController.getInstance must already be set by the application's onCreate.
 */
package carnival.MitUtils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import exito.photo.frame.cloud.MitUtils.AdsGridServiceUtils.AppController;

/**
 * The app's default shared preferences, reachable without a context.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Builds a new wrapper on each call. The preferences object underneath is shared by the
     * platform.
     */
    public static PreferenceStore getInstance() {
        return new PreferenceStore(PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()));
    }

    public void putBoolean(String key, boolean value) {
        // apply writes in the background, so a value read back at once in this process is visible
        // before it reaches disk.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
