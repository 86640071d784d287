package carnival.MitUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links out of the app: the privacy policy in the browser, and store pages through the market
 * scheme.
 */
public class AppLinks {
    /**
     * Publisher name searched with "pub:" on the store.
     */
    private static final String developerName = "exito";

    public static void openPrivacyPolicy(Context context) {
        // Every link needs an app that handles it. With none, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_url))));
    }

    public static void openStorePage(Context context, String packageName) {
        // Uses the market scheme, so only a store app opens it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void rateApp(Context context) {
        // Opens this app's own store page.
        openStorePage(context, context.getPackageName());
    }

    public static void openMoreApps(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developerName)));
    }
}
