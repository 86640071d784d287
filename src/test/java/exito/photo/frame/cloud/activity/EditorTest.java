/*
 * Robolectric tests, with native graphics so pixels are real, for the photo-editing flow: the hub
 * picks and crops a photo, EditActivity places photos in shapes over a frame and applies masks,
 * effects and frames, and a confirmed save shows in FinalActivity and the creations grid. setUp
 * clears the static EditorData.shapeInfos, which outlives any one editor, and writes a 300x300 PNG
 * filled with PHOTO. Helpers stand in for the other screens: nextRequest checks which screen was
 * asked for and with which request code, cropResult writes the cropped file and builds the
 * cropper's result, and addPhoto chains picker and cropper results into one added photo. waitFor
 * polls the main looper and is shared with CreationTest.
 */
package exito.photo.frame.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import carnival.MitUtils.AppConstants;
import carnival.MitUtils.DrawableIds;
import carnival.MitUtils.EditorData;
import carnival.MitUtils.GalleryPickerActivity;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;

import exito.photo.frame.cloud.ImagePicker.model.Image;
import exito.photo.frame.cloud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Every pixel of the test photo has this colour, so a check at any point inside a shape can
     * compare exactly.
     */
    static final int PHOTO = Color.rgb(200, 120, 40);
    File photo;
    /**
     * Kept so a test can destroy the editor it started.
     */
    ActivityController<EditActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Static list shared across tests; clearing it gives startEditor a known shape count.
        EditorData.shapeInfos.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        writePng(photo, PHOTO);
    }

    static void writePng(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // eraseColor fills all 300x300 pixels, and lossless PNG at quality 100 decodes back to
        // exactly this colour.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each advancing the main looper by 20 ms of fake time and sleeping 10
        // ms of real time so background threads can progress; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    EditActivity startEditor(File file, int shapes) throws InterruptedException {
        // The editor reads the photo from this extra as a file URI string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("FINAL_URI", Uri.fromFile(file).toString());
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        EditActivity editor = controller.get();
        // Expects the editor to have shown a dialog while loading, and waits until it is hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // 1 for a readable photo, 0 for a missing one.
        assertEquals(shapes, EditorData.shapeInfos.size());
        return editor;
    }

    /** The cropper's part: writes the cropped photo where the crop request asks and returns its result. */
    static Intent cropResult(Intent cropRequest, int color) throws Exception {
        Bundle bundle = cropRequest.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        CropImageOptions options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        // The editor must ask for a fixed 1:1 crop with multi-touch off.
        assertTrue(options.fixAspectRatio && options.aspectRatioX == 1 && options.aspectRatioY == 1 && !options.multiTouchEnabled);
        // customOutputUri is a file URI, so its path is where the cropped PNG goes.
        writePng(new File(options.customOutputUri.getPath()), color);
        Uri source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        // Source and output URIs as the cropper would return them, no error, and placeholder
        // geometry.
        CropImage.ActivityResult result = new CropImage.ActivityResult(source, options.customOutputUri, null, new float[8], new Rect(), 0, new Rect(), 1);
        return new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result);
    }

    static Intent nextRequest(Activity activity, Class<?> target, int requestCode) {
        // Pops the next result-request; 100 is the picker's request code and 203 the cropper's.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(target.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    static void tap(View view) {
        // Same timestamp and coordinates (5, 5) for both events, dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // A row gets a holder only once it is laid out, so scroll to it first.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Bitmap shown(int shape) {
        // Shapes show their photo as the ImageView's background, not its drawable.
        return ((BitmapDrawable) EditorData.shapeInfos.get(shape).getImageView().getBackground()).getBitmap();
    }

    @Test
    public void hubPicksCropsAndOpensEditorCreationsAndSettings() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // a cancelled permission dialog hands back empty results: the picker stays closed
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.btn_pickphoto).performClick();
        // Pops the system permission screen so the null check below sees only what came after.
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog
        // Empty permission and result arrays, as a cancelled dialog returns.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.btn_pickphoto).performClick();
        Intent pick = nextRequest(main, GalleryPickerActivity.class, 100);
        Activity picker = Robolectric.buildActivity(GalleryPickerActivity.class, pick).setup().get();
        // The picker's only content child is its list; row 0 is the sole image on storage, which
        // the crop source check confirms.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        // The picker's own result code and intent are handed back to the hub.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent crop = nextRequest(main, CropImageActivity.class, 203);
        assertEquals(Uri.fromFile(photo), crop.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE).getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE));
        Intent cropped = cropResult(crop, PHOTO);
        // On a successful crop the hub starts the editor with the cropped output as FINAL_URI.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, cropped);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        CropImage.ActivityResult result = cropped.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
        assertEquals(result.getUriContent().toString(), edit.getStringExtra("FINAL_URI"));

        main.findViewById(R.id.btn_creations).performClick();
        assertEquals(CreationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorLoadsPhotoOverFrameZeroWithTheLists() throws Exception {
        EditActivity editor = startEditor(photo, 1);
        // The frame image sits first and the photo's shape view after it, giving two children.
        assertSame(editor.mainImage, editor.editLayout.getChildAt(0));
        assertSame(editor.frameBitmaps.get(0), ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap());
        assertEquals(2, editor.editLayout.getChildCount());
        assertEquals(PHOTO, shown(0).getPixel(150, 150));
        // Twenty frames, one row per shape mask and 34 effects, indices 0 to 33.
        assertEquals(20, editor.frameList.getAdapter().getItemCount());
        assertEquals(DrawableIds.shapeMasks.length, editor.shapeList.getAdapter().getItemCount());
        assertEquals(34, editor.effectList.getAdapter().getItemCount());
    }

    /** Picker result, then crop result, as the two screens hand them back. */
    static void addPhoto(EditActivity editor, File file, int color) throws Exception {
        editor.addButton.performClick();
        Intent pick = nextRequest(editor, GalleryPickerActivity.class, 100);
        ArrayList<Image> images = new ArrayList<>();
        // The picker's result carries the chosen images under this key.
        images.add(new Image(file.getPath()));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", images));
        Intent crop = nextRequest(editor, CropImageActivity.class, 203);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, cropResult(crop, color));
    }

    @Test
    public void addsUpToThreePhotos() throws Exception {
        EditActivity editor = startEditor(photo, 1);
        addPhoto(editor, photo, Color.BLUE);
        addPhoto(editor, photo, Color.GREEN);
        // The starting photo plus two added makes three shapes and four children with the frame.
        assertEquals(3, EditorData.shapeInfos.size());
        assertEquals(4, editor.editLayout.getChildCount());
        // The newest shape, index 2, holds the green crop.
        assertEquals(Color.GREEN, shown(2).getPixel(150, 150));

        editor.addButton.performClick();
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        // At the cap no picker is launched.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // the cap counts the static list, which closing the editor empties
        controller.destroy();
        assertEquals(0, EditorData.shapeInfos.size());
    }

    @Test
    public void tappedPhotoTakesMaskAndEffectAndFrameChangesBackground() throws Exception {
        EditActivity editor = startEditor(photo, 1);
        // Child 1 is the first shape; the tap selects it.
        tap(editor.editLayout.getChildAt(1));
        editor.shapeButton.performClick();
        clickRow(editor.shapeList, 1);
        // Mask 1 leaves the corner fully transparent and keeps the photo in the centre.
        assertEquals(0, Color.alpha(shown(0).getPixel(2, 2)));
        assertEquals(PHOTO, shown(0).getPixel(150, 150));

        editor.backShapeButton.performClick();
        editor.effectButton.performClick();
        clickRow(editor.effectList, 2);
        // Effect 2 turns each channel c into 255 - c: (200, 120, 40) becomes (55, 135, 215).
        assertEquals(Color.rgb(55, 135, 215), shown(0).getPixel(150, 150));
        // The mask survives the effect.
        assertEquals(0, Color.alpha(shown(0).getPixel(2, 2)));

        editor.backEffectButton.performClick();
        editor.frameButton.performClick();
        clickRow(editor.frameList, 1);
        Bitmap frame = ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap();
        assertSame(editor.frameBitmaps.get(1), frame);
        // Frame 1's pixel at (5, 5) differs from frame 0's, so the frame really changed.
        assertNotEquals(editor.frameBitmaps.get(0).getPixel(5, 5), frame.getPixel(5, 5));
    }

    @Test
    public void confirmSavesTheEditedPictureThatFinalActivityShowsAndCreationsList() throws Exception {
        EditActivity editor = startEditor(photo, 1);
        editor.confirmButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the save the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        // turning the phone recreates the screen; the picture is saved once and still shown
        FinalActivity done = Robolectric.buildActivity(FinalActivity.class, next).setup().recreate().get();

        // One file despite the recreate.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME).listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        // The saved picture is as wide as the editing layout.
        assertEquals(editor.editLayout.getWidth(), png.getWidth());
        View shape = editor.editLayout.getChildAt(1);
        // Reads the saved pixel at half the shape view's width and height.
        assertEquals(PHOTO, png.getPixel(shape.getWidth() / 2, shape.getHeight() / 2));
        assertEquals(editor.frameBitmaps.get(0).getPixel(5, 5), png.getPixel(png.getWidth() - 5, png.getHeight() - 5));
        assertEquals(png.getWidth(), ((ImageView) done.findViewById(R.id.img_final)).getDrawable().getIntrinsicWidth());
        CreationActivity creations = Robolectric.buildActivity(CreationActivity.class).setup().get();
        RecyclerView grid = creations.findViewById(R.id.recycler_view);
        // The new picture appears in the creations grid.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void guardsAskForATappedPhotoOrALoadedOne() throws Exception {
        EditActivity editor = startEditor(photo, 1);
        editor.shapeButton.performClick();
        // No shape has been tapped yet, so the shape button refuses.
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        editor.effectButton.performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        // The effect menu stays closed after the refusal.
        assertEquals(View.GONE, editor.effectMenu.getVisibility());
        tap(editor.editLayout.getChildAt(1));
        // Clicking the layout itself clears the selection, so the direct effect call toasts and
        // the photo keeps its colour.
        editor.editLayout.performClick();
        ShadowToast.reset();
        editor.effectAdapter.listener.onEffectClick(2);
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(PHOTO, shown(0).getPixel(150, 150));

        // The first editor was never destroyed, so its shape is still in the static list.
        EditorData.shapeInfos.clear();
        // A missing file adds no shape and shows an error toast.
        EditActivity empty = startEditor(new File(photo.getParent(), "missing.png"), 0);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        empty.shapeButton.performClick();
        // With no shapes at all the shape button asks for one.
        assertEquals("Please Add More Shape", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void effectsReplaceEachOtherAndAnIndexAbove33LeavesThePhotoUnfiltered() throws Exception {
        EditActivity editor = startEditor(photo, 1);
        tap(editor.editLayout.getChildAt(1));
        editor.effectAdapter.listener.onEffectClick(2);
        // Applied twice it still gives (55, 135, 215), so each effect starts from the unfiltered
        // photo; a stacked inversion would give back (200, 120, 40).
        editor.effectAdapter.listener.onEffectClick(2);
        assertEquals(Color.rgb(55, 135, 215), shown(0).getPixel(150, 150));
        // 34 is past the last effect, and the photo returns to its original colour.
        editor.effectAdapter.listener.onEffectClick(34);
        assertEquals(PHOTO, shown(0).getPixel(150, 150));
    }

    @Test
    public void maskKeepsPixelsOnlyInsideTheMask() throws Exception {
        EditActivity editor = startEditor(photo, 1);
        tap(editor.editLayout.getChildAt(1));
        editor.shapeButton.performClick();
        for (int m = 0; m < 4; m++) {
            clickRow(editor.shapeList, m);
            // Each mask is scaled to the photo's 300x300 and sampled every 7 pixels; fully
            // transparent mask pixels must be transparent in the result, fully opaque ones must
            // show PHOTO, and partial alpha is not checked.
            Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(editor.getResources(), DrawableIds.shapeMasks[m]), 300, 300, true);
            for (int x = 0; x < 300; x += 7) {
                for (int y = 0; y < 300; y += 7) {
                    int alpha = Color.alpha(mask.getPixel(x, y));
                    if (alpha == 0) assertEquals(0, Color.alpha(shown(0).getPixel(x, y)));
                    if (alpha == 255) assertEquals(PHOTO, shown(0).getPixel(x, y));
                }
            }
        }
    }
}
