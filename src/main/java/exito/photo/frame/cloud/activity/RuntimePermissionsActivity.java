package exito.photo.frame.cloud.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base for screens that need runtime permissions: asks for the missing ones and reports the
 * outcome for the request code.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    /**
     * One missing permission is enough to ask for the whole list. If all are already held, or the
     * list is empty, onPermissionsGranted runs at once without a prompt.
     */
    public void requestAppPermissions(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // The result arrives later in onRequestPermissionsResult; the return keeps the
                // request from being made more than once.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }

    /**
     * Asks for storage access under request code 200, the code the photo picker is opened for.
     */
    public void askStoragePermission() {
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request returns empty results; nothing was granted.
        if (grantResults.length == 0) {
            onPermissionsDenied(requestCode);
            return;
        }
        // Every permission must be granted; a single refusal reports the whole request as denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onPermissionsDenied(requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }
}
