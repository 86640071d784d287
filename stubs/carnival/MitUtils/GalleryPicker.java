package carnival.MitUtils;

import android.app.Activity;
import android.content.Intent;

import exito.photo.frame.cloud.ImagePicker.model.Image;

import java.util.ArrayList;

/**
 * Stand-in for the image picker library's builder (the library can't be had): start() opens
 * GalleryPickerActivity, a list of the images in external storage, for the request code. It
 * offers one picture at a time and no camera or folders, so the options for those are taken and
 * left unused.
 */
public class GalleryPicker {
    private final Activity activity;
    private final Intent intent;
    private int requestCode;

    private GalleryPicker(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, GalleryPickerActivity.class);
    }

    public static GalleryPicker with(Activity activity) {
        return new GalleryPicker(activity);
    }

    public GalleryPicker setFolderMode(boolean folderMode) {
        return this;
    }

    public GalleryPicker setCameraOnly(boolean cameraOnly) {
        return this;
    }

    public GalleryPicker setFolderTitle(String title) {
        intent.putExtra("title", title);
        return this;
    }

    public GalleryPicker setMultipleMode(boolean multipleMode) {
        return this;
    }

    public GalleryPicker setSelectedImages(ArrayList<Image> images) {
        return this;
    }

    public GalleryPicker setMaxSize(int maxSize) {
        return this;
    }

    public GalleryPicker setToolbarColor(String color) {
        return this;
    }

    public GalleryPicker setBackgroundColor(String color) {
        intent.putExtra("backgroundColor", color);
        return this;
    }

    public GalleryPicker setShowCamera(boolean showCamera) {
        return this;
    }

    public GalleryPicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public GalleryPicker setKeepScreenOn(boolean keepScreenOn) {
        intent.putExtra("keepScreenOn", keepScreenOn);
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, requestCode);
    }
}
