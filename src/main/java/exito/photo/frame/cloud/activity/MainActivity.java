/*
 * Drives photo selection as a chain of activity results. A tap on the pick button asks for storage
 * access, and a grant opens the picker through EditActivity.startPicker. The picked file goes to
 * EditActivity.startCrop, and the crop's content URI reaches EditActivity in the FINAL_URI extra.
 * A denial does nothing, so the pick button has no visible effect until access is given.
 */
package exito.photo.frame.cloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.canhub.cropper.CropImage;

import exito.photo.frame.cloud.R;
import exito.photo.frame.cloud.ImagePicker.model.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * The hub opened from the splash screen: picks a photo, crops it square and opens the editor
 * with it; also leads to My Creations and Settings.
 */
public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pickphoto).setOnClickListener(this);
        findViewById(R.id.btn_creations).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pickphoto:
                // Reaches onPermissionsGranted at once with request code 200 when both storage
                // permissions are already held; otherwise it goes through the system dialog.
                askStoragePermission();
                break;
            case R.id.btn_creations:
                startActivity(new Intent(this, CreationActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // The permission request code is reused as the picker's request code, and the picker
        // starts with an empty image list.
        EditActivity.startPicker(this, requestCode, new ArrayList<Image>());
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * 100 is the picked photo, which goes to the cropper; 203 is the cropped photo, which opens
     * the editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data check matters because a cancelled picker can return no intent.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            // Only the first picked image is used; the path from its c() is wrapped as a file URI
            // for the cropper.
            EditActivity.startCrop(this, Uri.fromFile(new File(images.get(0).c())));
        } else if (requestCode == 203 && resultCode == RESULT_OK) {
            CropImage.ActivityResult result = data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
            Intent intent = new Intent(this, EditActivity.class);
            // The cropped output is passed on as a content URI string, not as a file path.
            intent.putExtra("FINAL_URI", result.getUriContent().toString());
            startActivity(intent);
        }
    }
}
