package carnival.MitUtils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a plain string or a string resource.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        // Shown on the caller's thread, which must have a looper.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageRes) {
        // The int is a string resource id. Passing a plain number picks this overload, not the
        // text one.
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }
}
