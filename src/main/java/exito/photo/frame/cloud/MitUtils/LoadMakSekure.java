package exito.photo.frame.cloud.MitUtils;

import android.app.Activity;

import exito.photo.frame.cloud.R;

/**
 * Gives the base URL of the version and promoted-apps server, a setting in the string resource
 * server_base_url.
 */
public class LoadMakSekure {
    private final Activity activity;

    public LoadMakSekure(Activity activity) {
        this.activity = activity;
    }

    public String MitAdsService() {
        // The loader appends "promoted_apps" directly, so this value must end with a slash.
        return activity.getString(R.string.server_base_url);
    }
}
