/*
 * Builds a photo collage in which each added photo is clipped to a shape mask and placed as a
 * ShapeView in editLayout over a frame image chosen from a list, while clip art and text stickers
 * sit in a separate stickerLayout. onCreate binds the views and starts LoadImageTask, which builds
 * the frame bitmaps off the main thread and then adds the first shape and attaches the frame,
 * shape and effect lists. Later photos go through the storage permission request (200), the
 * gallery picker (100) and the square cropper (203) before addShape. Stickers and text come back
 * from other activities on requests 3 and 2. Shapes are recorded in the static
 * EditorData.shapeInfos list and matched to views by id, and the tapped shape's id in
 * selectedViewId, together with imageSelected, decides whether the shape and effect menus act.
 */
package exito.photo.frame.cloud.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import carnival.MitUtils.BitmapUtils;
import carnival.MitUtils.DrawableIds;
import carnival.MitUtils.EditorData;
import carnival.MitUtils.EffectAdapter;
import carnival.MitUtils.EffectCatalog;
import carnival.MitUtils.FrameProvider;
import carnival.MitUtils.GalleryPicker;
import carnival.MitUtils.PathUtils;
import carnival.MitUtils.ShapeInfo;
import carnival.MitUtils.ToastUtils;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;

import exito.photo.frame.cloud.R;
import exito.photo.frame.cloud.ImagePicker.model.Image;
import exito.photo.frame.cloud.ShapeUtils.ShapeView;
import exito.photo.frame.cloud.StickUtils.ClipArt;
import exito.photo.frame.cloud.StickUtils.StickerTextView;
import exito.photo.frame.cloud.StickUtils.StickerView;

import java.io.File;
import java.util.ArrayList;

public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    /**
     * Frame images built by initFrames on the background thread; null until LoadImageTask runs,
     * and FrameAdapter reads this same list.
     */
    public ArrayList<Bitmap> frameBitmaps;
    public Uri sourceUri;
    public RelativeLayout editLayout, stickerLayout;
    public LinearLayout navigationMenu, shapeMenu, frameMenu, effectMenu, opacityLayout;
    public LinearLayout addButton, shapeButton, frameButton, effectButton, stickerButton, textButton;
    public LinearLayout confirmButton;
    public ImageView mainImage, backShapeButton, backFrameButton, backEffectButton;
    public SeekBar opacitySeekBar;
    public RecyclerView shapeList, frameList, effectList;
    public ShapeAdapter shapeAdapter;
    public FrameAdapter frameAdapter;
    public EffectAdapter effectAdapter;
    /**
     * Id of the last ShapeView added. addShape increments it before use, so the first shape gets
     * id 1, and the same number goes into its ShapeInfo so click handlers can find the record.
     */
    public int shapeIdCounter = 0;
    /**
     * Mask index used for each newly added shape. Nothing here changes it, so every new photo
     * starts with mask 0.
     */
    public int shapeIndex = 0;
    /**
     * Reset to 0 when adding a photo and set to the tapped shape's mask index in the shape click
     * listener.
     */
    public int selectedEffect = 0;
    public int initialFrame = 0;
    /**
     * tempBitmap and scaledMask are the working buffers of createMaskedBitmap. They are kept as
     * fields so the effect and shape handlers can drop the references after drawing.
     */
    public Bitmap resultBitmap, currentBitmap, tempBitmap, scaledMask;
    public int selectedFrame = 0;
    /**
     * Id of the tapped ShapeView, or -1 after the empty edit area is tapped. Effect and shape
     * clicks act only on the ShapeInfo whose id equals this value.
     */
    public int selectedViewId = 0;
    /**
     * Mutable ARGB_8888 copy of currentBitmap that the effect handler passes to the filter
     * library, recopied on each effect click.
     */
    public Bitmap SourceBitmap;
    public ShapeView shapeView;
    public StickerTextView textSticker;
    public ClipArt clipArt;
    /**
     * Clip art and text ids are taken with post-increment, so the first of each gets id 0.
     */
    public int clipArtIdCounter = 0;
    public int textIdCounter = 0;
    /**
     * shapeAdded, clipArtAdded and textAdded make refreshCanvas do work once anything has been
     * added. imageSelected is set to true only by a ShapeView tap.
     */
    public boolean shapeAdded = false, clipArtAdded = false, textAdded = false, imageSelected = false;
    public FrameProvider frameProvider;
    public Activity activity;
    /**
     * Passed to the picker as its selected images and replaced by the picker's result list.
     */
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * Last position reported by the effect adapter's change listener.
     */
    public int pendingEffectValue = 0;

    /**
     * Shows the frame at position from frameBitmaps. It does nothing when the list is empty, and a bad index
     * ends in a toast.
     */
    private void setFrameBitmap(int position) {
        try {
            // The size check keeps an empty list silent. A position past the end throws, and the
            // catch turns that into the toast.
            if (frameBitmaps.size() != 0)
                mainImage.setImageBitmap(frameBitmaps.get(position));
        } catch (Exception e) {
            ToastUtils.show(this.getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Wraps the drawable in a ClipArt that gets the menus and the opacity bar, and adds it on top
     * of stickerLayout. Because clipArtAdded is set before refreshCanvas, the handles of every
     * shape, clip art and sticker are hidden right after the add. Any exception is only printed,
     * and in that case the clip art may not be added.
     */
    private void addClipArt(Drawable drawable) {
        try {
            clipArt = new ClipArt(this, drawable, opacitySeekBar, navigationMenu, opacityLayout, shapeMenu, frameMenu, effectMenu);
            stickerLayout.addView(clipArt);
            // Adding clip art clears the shape selection, so the shape and effect menus refuse
            // until a photo is tapped again.
            imageSelected = false;
            clipArtAdded = true;
            clipArt.setId(clipArtIdCounter++);
            refreshCanvas();

            clipArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping clip art deselects the photo and swaps the opacity panel back for
                    // the navigation menu if it was open.
                    imageSelected = false;
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshCanvas();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a text sticker from the extras returned by AddtextActivity. The typeface argument is
     * an index into EditorData.fonts, whose entries are font files under the assets folder style/.
     * An index outside that array throws before addView, so no sticker is added and the error is
     * only printed.
     */
    private void addTextSticker(String textValue, int textColor, int textTypeface, int pattern, boolean patternEnabled, int shader, boolean shaderEnabled) {
        try {
            textSticker = new StickerTextView(this, opacitySeekBar, opacityLayout, navigationMenu, shapeMenu, frameMenu, effectMenu);
            textSticker.settext(textValue);
            textSticker.settextcolor(textColor);
            textSticker.settypeface(Typeface.createFromAsset(getAssets(), "style/" + EditorData.fonts[textTypeface]));
            textSticker.setshader(pattern, patternEnabled);
            textSticker.setColorCombinationShaderAddText(shader, shaderEnabled);
            // Fixed size of 400 by 250 in pixels, not dp, centred in stickerLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayout.addView(textSticker, layoutParams);
            // The id is set after the view is added, giving 0, 1, 2 and so on for successive text
            // stickers.
            textSticker.setId(textIdCounter++);
            textAdded = true;
            imageSelected = false;
            refreshCanvas();

            textSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same deselect-and-restore-menu behaviour as the clip art tap.
                    imageSelected = false;
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    refreshCanvas();

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Clips the source bitmap to the shape mask at the given index.
    private Bitmap createMaskedBitmap(int shape, Bitmap SourceBitmap) {
        if (SourceBitmap != null) {
            try {

                int w = SourceBitmap.getWidth();
                int h = SourceBitmap.getHeight();
                // The output matches the source size, and the mask is stretched to the same size.
                // For example, a 1080 by 1080 crop gets a 1080 by 1080 mask.
                tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                // The mask resource is decoded on every call and scaled with filtering to exactly
                // w by h, so its aspect ratio follows the photo, not the mask.
                scaledMask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.shapeMasks[shape]), w, h, true);

                Canvas canvas = new Canvas(tempBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the photo pixels (the destination) only where the mask has alpha,
                // scaled by that alpha, so transparent mask areas become transparent in the
                // result.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                // The photo must be drawn first with no paint so it is the destination that the
                // mask is applied to.
                canvas.drawBitmap(SourceBitmap, 0, 0, null);
                canvas.drawBitmap(scaledMask, 0, 0, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }

        return tempBitmap;
    }

    /**
     * Masks the photo with the current shapeIndex, wraps it in a ShapeView added to editLayout,
     * and records a ShapeInfo holding the view's ImageView, the original photo, the masked bitmap,
     * the mask index and the filtered bitmap. The ShapeInfo is stored in the static list that the
     * effect and shape handlers search by id.
     */
    private void addShape(Bitmap sourceBitmap) {
        clearShapeSelections();
        try {
            if (editLayout.getChildCount() != 0) {
                clearShapeSelections();
            }
            // The newest photo becomes currentBitmap, so effects use it until a different shape is
            // tapped.
            currentBitmap = sourceBitmap;

            Bitmap originalBitmap = sourceBitmap;

            Bitmap shapeImage = createMaskedBitmap(shapeIndex, originalBitmap);

            shapeView = new ShapeView(this.getApplicationContext(), shapeImage, opacitySeekBar, opacityLayout, navigationMenu, shapeMenu, frameMenu, effectMenu);
            editLayout.addView(shapeView);
            // Prefix increment gives ids 1, 2, 3 and so on. The ShapeInfo id set just below must
            // match, because clicks find records by comparing these ids.
            shapeView.setId(shapeIdCounter += 1);
            ShapeInfo shapeInfo = new ShapeInfo();
            shapeInfo.setImageView(shapeView.getImageView());
            shapeInfo.setId(shapeIdCounter);
            shapeInfo.setOriginalBitmap(originalBitmap);
            shapeInfo.setMaskedBitmap(shapeImage);
            shapeInfo.setShapeIndex(shapeIndex);
            // The filtered bitmap starts as the original photo, so a shape change made before any
            // effect masks the unfiltered photo.
            shapeInfo.setFilteredBitmap(currentBitmap);

            // The list is static and is cleared in onDestroy. The add button stops offering new
            // photos once it holds three entries.
            EditorData.shapeInfos.add(shapeInfo);
            shapeAdded = true;
            refreshCanvas();

            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on a photo is the only way imageSelected becomes true. refreshCanvas
                    // runs before the selection is recorded and hides the handles of every shape.
                    imageSelected = true;

                    refreshCanvas();
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }

                    // Finds the record for the tapped view, stores its id as the selection, and
                    // points currentBitmap at that shape's original photo, so the next effect
                    // starts from the unfiltered image.
                    for (int i = 0; i < EditorData.shapeInfos.size(); i++) {
                        if (EditorData.shapeInfos.get(i).getId() == v.getId()) {

                            setSelectedViewId(v.getId());

                            ShapeInfo info = EditorData.shapeInfos.get(i);
                            currentBitmap = info.getOriginalBitmap();
                            selectedEffect = info.getShapeIndex();

                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Does nothing until at least one shape, clip art or text has been added. After that it hides
     * the selection handles on every child of both layouts.
     */
    private void refreshCanvas() {
        if (textAdded || shapeAdded || clipArtAdded) {
            clearShapeSelections();
            clearClipArtSelections();
            hideStickerControls();
        }
    }

    /**
     * Must run after setContentView. Every button registered here is routed by id through onClick.
     */
    private void bindViews() {

        mainImage = findViewById(R.id.imageFrame);
        editLayout = findViewById(R.id.relative_edit);
        stickerLayout = findViewById(R.id.relative_stickerview);

        frameList = findViewById(R.id.recyclerViewFrame);
        shapeList = findViewById(R.id.recyclerViewShape);
        effectList = findViewById(R.id.recyclerViewEffect);


        navigationMenu = findViewById(R.id.layout_navigation_menu);
        shapeMenu = findViewById(R.id.layout_shape);
        frameMenu = findViewById(R.id.layout_frame);
        effectMenu = findViewById(R.id.layout_effect);

        opacitySeekBar = findViewById(R.id.seekbar_opacity_shape);
        opacityLayout = findViewById(R.id.layout_opacity_shape);


        addButton = findViewById(R.id.btn_addNAVMENU);
        shapeButton = findViewById(R.id.btn_shapeNAVMENU);
        frameButton = findViewById(R.id.btn_frameNAVMENU);
        effectButton = findViewById(R.id.btn_effectNAVMENU);
        stickerButton = findViewById(R.id.btn_stickerNAVMENU);
        textButton = findViewById(R.id.btn_textNAVMENU);
        confirmButton = findViewById(R.id.btn_confirmNAVMENU);

        backShapeButton = findViewById(R.id.btn_back_shape);
        backFrameButton = findViewById(R.id.btn_back_frame);
        backEffectButton = findViewById(R.id.btn_back_effect);

        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backShapeButton.setOnClickListener(this);
        backFrameButton.setOnClickListener(this);
        backEffectButton.setOnClickListener(this);

        navigationMenu.setOnClickListener(this);
        shapeMenu.setOnClickListener(this);
        frameMenu.setOnClickListener(this);
        // Tapping empty space in the edit area reaches the relative_edit case, which clears the
        // selection.
        editLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.relative_edit:
                // Hides the opacity panel and shows the navigation menu unless a shape or frame
                // menu is open. It then clears the selection and sets the id to -1, so effect and
                // shape clicks ignore every photo.
                opacityLayout.setVisibility(View.GONE);
                if (shapeMenu.getVisibility() == View.VISIBLE || frameMenu.getVisibility() == View.VISIBLE) {
                    navigationMenu.setVisibility(View.GONE);
                } else {
                    navigationMenu.setVisibility(View.VISIBLE);
                }
                imageSelected = false;
                refreshCanvas();
                setSelectedViewId(-1);
                break;
            case R.id.relative_stickerview:
                clearClipArtSelections();
                break;
            case R.id.btn_addNAVMENU:
                imageSelected = false;
                selectedEffect = 0;

                // With three ShapeInfos stored, the picker is not opened. Otherwise the permission
                // request with code 200 leads through onPermissionsGranted to the picker.
                if (EditorData.shapeInfos.size() == 3) {
                    ToastUtils.show(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    askStoragePermission();
                }
                break;
            case R.id.btn_shapeNAVMENU:
                // When editLayout holds exactly one child the menu is refused with a toast, and
                // otherwise a photo must have been tapped first.
                if (editLayout.getChildCount() == 1) {
                    ToastUtils.show(getApplicationContext(), "Please Add More Shape");
                } else {
                    if (!imageSelected) {
                        ToastUtils.show(getApplicationContext(), "Please Tap to Select Image");
                    } else {
                        navigationMenu.setVisibility(View.GONE);
                        shapeMenu.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_frameNAVMENU:
                // The frame menu opens without needing a selected photo, because frames apply to
                // the whole picture.
                navigationMenu.setVisibility(View.GONE);
                frameMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_effectNAVMENU:
                if (editLayout.getChildCount() == 1) {
                    ToastUtils.show(getApplicationContext(), "Please Add More Shape");
                } else {
                    if (!imageSelected) {
                        ToastUtils.show(getApplicationContext(), "Please Tap to Select Image");
                    } else {
                        navigationMenu.setVisibility(View.GONE);
                        effectMenu.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_stickerNAVMENU:
                Intent intent = new Intent(getApplicationContext(), SmileyActivity.class);
                // Request code 3 comes back to onActivityResult, which passes the category and
                // position to addSmiley.
                startActivityForResult(intent, 3);
                break;
            case R.id.btn_textNAVMENU:
                // Handles are hidden before the text editor opens. Its result returns on request
                // code 2.
                clearShapeSelections();
                clearClipArtSelections();
                hideStickerControls();
                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 2);
                break;
            case R.id.btn_confirmNAVMENU:
                try {
                    // Reuses a shared dialog layout with its own title and message, and hides the
                    // layout's checkbox.
                    AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View dialogView = inflater.inflate(R.layout.native_dialoglayout, null);
                    CheckBox chk = dialogView.findViewById(R.id.chk_deletecreation);
                    TextView title = dialogView.findViewById(R.id.txt_titleAlert);
                    TextView message = dialogView.findViewById(R.id.txt_titleMessage);
                    title.setText(R.string.native_confirmationtitle);
                    message.setText(R.string.native_confirmmessage);
                    chk.setVisibility(View.GONE);
                    // Margins are in pixels: a left margin of 35, plus top and bottom margins of 2
                    // that are set before the message and checkbox get the params.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 35;
                    title.setLayoutParams(layoutParams);
                    layoutParams.topMargin = 2;
                    layoutParams.bottomMargin = 2;
                    message.setLayoutParams(layoutParams);
                    chk.setLayoutParams(layoutParams);
                    alertbuilder.setView(dialogView);
                    // The dialog is not cancelable, so only YES or CANCEL close it.
                    alertbuilder.setCancelable(false);
                    alertbuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // All handles are hidden before the capture so they do not appear in
                            // the saved image. The capture reads both layouts and is kept in the
                            // static EditorData.finalBitmap for FinalActivity.
                            clearShapeSelections();
                            hideStickerControls();
                            clearClipArtSelections();
                            EditorData.finalBitmap = EditorData.captureBitmap(editLayout, stickerLayout);
                            Intent finalIntent = new Intent(EditActivity.this, FinalActivity.class);
                            startActivity(finalIntent);
                            dialogInterface.dismiss();
                        }
                    });
                    alertbuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertbuilder.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_back_shape:
                // Each back button resets its list to the first item, hides the submenu and brings
                // back the navigation menu.
                shapeList.scrollToPosition(0);
                shapeMenu.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_frame:
                frameList.scrollToPosition(0);
                frameMenu.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_effect:
                effectList.scrollToPosition(0);
                effectMenu.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Picks the drawable id from one of eight tables by category string "1" to "8", indexed by the
     * chosen position. An unknown or null category, or an out-of-range position, throws before
     * addClipArt runs, and the exception is only printed, so no clip art is added. An unknown
     * category leaves the Integer null, and unboxing it throws.
     */
    private void addSmiley(String Catagory, int NoOfImage) {
        try {
            Integer outputId = null;
            if (Catagory.equalsIgnoreCase("1")) {
                outputId = DrawableIds.smileyCategory1[NoOfImage];

            } else if (Catagory.equalsIgnoreCase("2")) {
                outputId = DrawableIds.smileyCategory2[NoOfImage];

            } else if (Catagory.equalsIgnoreCase("3")) {
                outputId = DrawableIds.smileyCategory3[NoOfImage];

            } else if (Catagory.equalsIgnoreCase("4")) {
                outputId = DrawableIds.smileyCategory4[NoOfImage];
            } else if (Catagory.equalsIgnoreCase("5")) {
                outputId = DrawableIds.smileyCategory5[NoOfImage];

            } else if (Catagory.equalsIgnoreCase("6")) {
                outputId = DrawableIds.smileyCategory6[NoOfImage];

            } else if (Catagory.equalsIgnoreCase("7")) {
                outputId = DrawableIds.smileyCategory7[NoOfImage];

            } else if (Catagory.equalsIgnoreCase("8")) {
                outputId = DrawableIds.smileyCategory8[NoOfImage];

            }
            Drawable sysDrawable = ContextCompat.getDrawable(getApplicationContext(), outputId);
            addClipArt(sysDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The static shape list is cleared in onDestroy, not here.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        bindViews();
        activity = EditActivity.this;

        // frameProvider must exist before the task starts, because doInBackground calls
        // initFrames, which reads frames from it.
        frameProvider = new FrameProvider(this);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The photo to load arrives as a string extra. Any failure to parse it or start
                // the task is printed, and the editor is left without a photo.
                sourceUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                LoadImageTask imageTask = new LoadImageTask(sourceUri);
                imageTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout managers are set after execute, but onPostExecute runs on the main thread
        // after onCreate returns, so they are in place before the adapters are attached.
        LinearLayoutManager shapeLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);

        shapeList.setLayoutManager(shapeLayoutManager);
        frameList.setLayoutManager(frameLayoutManager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectList.setLayoutManager(layoutManager);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static shape list lets the next editor start with zero shapes and the
        // three-photo limit reset. This only runs when at least one shape was recorded.
        if (EditorData.shapeInfos.size() != 0) {
            EditorData.shapeInfos.clear();
            frameBitmaps.clear();
            currentBitmap = null;
            SourceBitmap = null;
            imageSelected = false;
            selectedEffect = 0;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            frameAdapter = new FrameAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearShapeSelections() {
        // Only ShapeView children get hideSelection, and other children of editLayout are skipped.
        for (int i = 0; i < editLayout.getChildCount(); i++) {
            if (editLayout.getChildAt(i) instanceof ShapeView) {
                ShapeView shape = (ShapeView) editLayout.getChildAt(i);
                shape.hideSelection();
            }
        }
    }

    public void clearClipArtSelections() {
        // Only ClipArt children of stickerLayout have their controls hidden.
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            if (stickerLayout.getChildAt(i) instanceof ClipArt) {
                ClipArt tempSticker = (ClipArt) stickerLayout.getChildAt(i);
                tempSticker.setControlItemsHidden();
            }
        }
    }

    public void hideStickerControls() {
        try {

            for (int i = 0; i < stickerLayout.getChildCount(); i++) {

                // Only children that are StickerView instances have their controls hidden.
                // Exceptions are printed and end the loop.
                if (stickerLayout.getChildAt(i) instanceof StickerView) {
                    StickerView stickerView = (StickerView) stickerLayout.getChildAt(i);
                    stickerView.setControlItemsHidden();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the effect list adapter. It needs currentBitmap, so it runs after addShape in
     * onPostExecute. If currentBitmap is null, effectAdapter is left unchanged, which is null on
     * the first load.
     */
    public void setupEffects() {
        try {
            if (currentBitmap != null) {

                if (SourceBitmap == null) {
                    // The first copy is mutable ARGB_8888 so the filter library can work on it.
                    SourceBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                if (EffectFragment.z == null) {
                    EffectFragment.j();
                }

                effectAdapter = new EffectAdapter(EffectCatalog.effects, new EffectAdapter.OnEffectClickListener() {
                    @Override
                    public void onEffectClick(int position) {

                        int selectedID = getSelectedViewId();

                        // Same gates as the effect menu button: more than one child in editLayout,
                        // a tapped photo, and a selection id other than -1.
                        if (editLayout.getChildCount() == 1)
                            ToastUtils.show(getApplicationContext(), "Please Add More Shape");
                        else if (!imageSelected)
                            ToastUtils.show(getApplicationContext(), "Please Tap to Select Image");
                        else if (selectedID != -1) {
                            for (int index = 0; index < EditorData.shapeInfos.size(); index++) {
                                if (EditorData.shapeInfos.get(index).getId() == selectedID) {

                                    ShapeInfo shapeInfo = EditorData.shapeInfos.get(index);

                                    // Recopies from currentBitmap on every click, so effects do
                                    // not stack. Choosing effect 5 and then effect 7 applies 7 to
                                    // the tapped shape's original photo, because the tap set
                                    // currentBitmap to that original.
                                    if (SourceBitmap != null) {
                                        SourceBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    }

                                    // Only positions 0 to 33 are passed to the filter library. A
                                    // larger position, such as 34, leaves the unfiltered copy in
                                    // place.
                                    if (position <= 33) {
                                        EffectFragment.l(position, SourceBitmap);
                                    }
                                    // Storing the filtered bitmap means a later shape change
                                    // re-masks the filtered photo and keeps the effect.
                                    EditorData.shapeInfos.get(index).setFilteredBitmap(SourceBitmap);
                                    // Re-masks with the shape's current mask index so the outline
                                    // stays the same after filtering.
                                    resultBitmap = createMaskedBitmap(shapeInfo.getShapeIndex(), shapeInfo.getFilteredBitmap());

                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resultBitmap);
                                    ImageView imageView = shapeInfo.getImageView();
                                    imageView.setBackground(null);
                                    imageView.setBackground(bitmapDrawable);
                                    // The opacity bar's progress is used directly as the
                                    // background drawable's alpha.
                                    imageView.getBackground().setAlpha(opacitySeekBar.getProgress());

                                    imageView.invalidate();

                                    // Drops the field references after drawing, while the
                                    // BitmapDrawable keeps its own reference to the bitmap.
                                    if (resultBitmap != null) {
                                        resultBitmap = null;
                                        tempBitmap = null;
                                        scaledMask = null;
                                    }

                                }
                            }
                        }


                    }


                }, R.color.colorWhite, R.color.colorWhite, 100, false);

                effectAdapter.setOnEffectChangeListener(new EffectAdapter.OnEffectChangeListener() {
                    @Override
                    public void onEffectChanged(int position) {
                        pendingEffectValue = position;
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public int getSelectedViewId() {
        return selectedViewId;
    }

    public void setSelectedViewId(int selectedViewId) {
        this.selectedViewId = selectedViewId;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // startPicker acts only when the granted request code is 200.
        startPicker(this, requestCode, images);
    }

    /**
     * Opens the photo picker once the storage permission is granted; MainActivity opens it the
     * same way.
     */
    public static void startPicker(Activity activity, int requestCode, ArrayList<Image> images) {
        // 200 is the code used by askStoragePermission. The picker result comes back on request
        // code 100.
        if (requestCode == 200) {
            GalleryPicker.with(activity)
                    .setFolderMode(true)
                    .setCameraOnly(false)
                    .setFolderTitle("Album")
                    .setMultipleMode(false)
                    .setSelectedImages(images)
                    .setMaxSize(10)
                    .setToolbarColor("#455A64")
                    .setBackgroundColor("#ffffff")
                    .setShowCamera(true)
                    .setRequestCode(100)
                    .setKeepScreenOn(true)
                    .start();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    @Override
    public void askStoragePermission() {

        // Both storage permissions are requested together under code 200.
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            images = data.getParcelableArrayListExtra("ImagePickerImages");
            // Single-selection mode is set in startPicker, so only the first entry is
            // used.
            Image image = images.get(0);
            File imageFile = new File(image.c());
            // This local Uri is the picked file. The sourceUri field keeps the photo passed in at
            // launch.
            Uri sourceUri = Uri.fromFile(imageFile);
            startCrop(this, sourceUri);

        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // Missing extras fall back to 0 or false, and the text itself may be null.
                String text = data.getStringExtra("TEXT");
                int color = data.getIntExtra("TEXT_COLOR", 0);
                int typeface = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int pattern = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean patternEnabled = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int shader = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean shaderEnabled = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                addTextSticker(text, color, typeface, pattern, patternEnabled, shader, shaderEnabled);

            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String category = data.getStringExtra("CATAGORY_NAME");
                int smileyPosition = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                addSmiley(category, smileyPosition);
            }

        }
        if (requestCode == 203) {
            // With no result intent the crop result is null. A RESULT_OK without data then throws
            // inside the try, and the error is only printed.
            CropImage.ActivityResult result = data != null ? data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT) : null;
            if (resultCode == RESULT_OK) {
                try {
                    Uri selectedImage = result.getUriContent();
                    // The cropped Uri's path is resolved to a file path, decoded, and added
                    // through addShape, which applies the current shapeIndex mask.
                    String filePath = PathUtils.getPath(this.getApplicationContext(), selectedImage.getPath());
                    Bitmap bitmap = BitmapUtils.decodeUri(Uri.parse(filePath));
                    addShape(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Only the cropper's error code shows a toast. A cancelled crop does nothing.
                ToastUtils.show(this, R.string.error_went_wrong);
            }
        }

    }

    /**
     * Opens the cropper with a fixed 1:1 aspect ratio, guidelines shown and multi-touch off, so
     * every added photo is square before masking. The result returns on request code 203.
     */
    public static void startCrop(Activity activity, Uri uri) {
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON;
        options.multiTouchEnabled = false;
        options.fixAspectRatio = true;
        options.aspectRatioX = 1;
        options.aspectRatioY = 1;
        // Without an output Uri the cropper returns a content:// Uri of its own FileProvider, whose
        // path is not a file path; the 203 branch reads the cropped file by path, so it goes to a
        // file in the cache dir.
        options.customOutputUri = Uri.fromFile(new File(activity.getCacheDir(), "cropped.jpg"));
        Bundle bundle = new Bundle();
        bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, uri);
        bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, options);
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
        activity.startActivityForResult(intent, 203);
    }

    /**
     * Shows a progress dialog, builds the frames and decodes the launch photo off the main thread,
     * then on the main thread shows frame 0, adds the photo as the first shape, and attaches the
     * frame, shape and effect adapters.
     */
    public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

        public ProgressDialog progressDialog;
        private Uri imageUri;

        public LoadImageTask(Uri imageUri) {
            this.imageUri = imageUri;
        }

        @Override
        public Bitmap doInBackground(Object... objects) {

            Bitmap bitmap = null;
            try {
                // Frames are built here, before decoding, so frameBitmaps is already filled when
                // onPostExecute reads it.
                initFrames();
                String filePath = PathUtils.getPath(getApplicationContext(), imageUri.getPath());
                bitmap = BitmapUtils.decodeUri(Uri.parse(filePath));
            } catch (Exception e) {
                // Any failure leaves the bitmap null, which onPostExecute reports with a toast.
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {

            if (bitmap != null) {
                setFrameBitmap(initialFrame);
                // The launch photo becomes the first shape, with id 1.
                addShape(bitmap);
                // The frame list gets an adapter only when at least one frame was built.
                if (frameBitmaps.size() != 0) {
                    frameAdapter = new FrameAdapter(EditActivity.this);
                    frameList.setAdapter(frameAdapter);
                }

                if (DrawableIds.shapeMasks.length > 0) {
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), DrawableIds.shapeMasks);
                    shapeList.setAdapter(shapeAdapter);
                }

                // setupEffects must follow addShape because it needs currentBitmap. If it left
                // effectAdapter null, the effect list gets no adapter.
                setupEffects();
                effectList.setAdapter(effectAdapter);


            } else
                ToastUtils.show(getApplicationContext(), R.string.error_went_wrong);

            // The dialog is dismissed on both the success and the failure path.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

        }

    }

    /**
     * Creates a fresh list and fills it with frames 0 through 19 from frameProvider, on the
     * background thread.
     */
    private void initFrames() {
        frameBitmaps = new ArrayList<>();
        if (frameBitmaps.size() == 0) {
            for (int i = 0; i < 20; i++) {
                Bitmap bitmap = frameProvider.getFrame(i);
                frameBitmaps.add(bitmap);
            }
        }
    }

    /**
     * Thumbnails of the frames. frames refers to the frameBitmaps list held at construction time.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        public ArrayList<Bitmap> frames;
        public Context context;

        public FrameAdapter(Context context) {
            this.context = context;
            frames = frameBitmaps;
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public FrameViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.gallery_frame_imageview);
            }
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_frame_row, parent, false);
            return new FrameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, final int position) {

            Bitmap b = frames.get(position);
            // Each bind creates a new unfiltered 250 by 100 thumbnail, leaving the full-size frame
            // in the list for display.
            b = Bitmap.createScaledBitmap(b, 250, 100, false);
            holder.thumbnail.setImageBitmap(b);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind position is captured in the listener. Tapping shows that full frame
                    // through setFrameBitmap.
                    selectedFrame = position;
                    setFrameBitmap(selectedFrame);
                }
            });
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }

    /**
     * The item count comes from the mask array passed in, while thumbnails are read from
     * DrawableIds.shapeThumbnails at the same position. The thumbnail array therefore needs at
     * least as many entries as the mask array, and position n stands for mask n.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {

        private Context context;
        private Integer[] res;

        public ShapeAdapter(Context context, Integer[] res) {
            this.context = context;
            this.res = res;
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public ShapeViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.gallery_shape_imageview);
            }
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_shape_row, parent, false);

            return new ShapeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ShapeViewHolder holder, int position) {
            Glide.with(context)
                    .load(DrawableIds.shapeThumbnails[position])
                    .into(holder.thumbnail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same gates as the effect click: more than one child in editLayout, a
                        // tapped photo, and a selection id other than -1.
                        int selectedID = getSelectedViewId();
                        if (editLayout.getChildCount() == 1)
                            ToastUtils.show(getApplicationContext(), "Please Add More Shape");
                        else if (!imageSelected)
                            ToastUtils.show(getApplicationContext(), "Please Tap to Select Image");
                        else if (selectedID != -1) {

                            for (int index = 0; index < EditorData.shapeInfos.size(); index++) {
                                if (EditorData.shapeInfos.get(index).getId() == selectedID) {

                                    ShapeInfo shapeInfo = EditorData.shapeInfos.get(index);
                                    // The list position becomes the shape's mask index. For
                                    // example, tapping the third thumbnail stores 2, and the photo
                                    // is re-masked with shapeMasks[2].
                                    EditorData.shapeInfos.get(index).setShapeIndex(holder.getAdapterPosition());

                                    // Masks the filtered bitmap, not the original, so an applied
                                    // effect survives a shape change.
                                    Bitmap bitmap = createMaskedBitmap(shapeInfo.getShapeIndex(), shapeInfo.getFilteredBitmap());

                                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);

                                    ImageView imageView = shapeInfo.getImageView();

                                    imageView.setBackground(null);

                                    imageView.setBackground(drawable);
                                    // The same opacity bar progress is applied as the background
                                    // alpha, as in the effect handler.
                                    imageView.getBackground().setAlpha(opacitySeekBar.getProgress());

                                    // Drops the working buffers after drawing. The new drawable
                                    // keeps its own reference to the masked bitmap.
                                    if (tempBitmap != null) {

                                        tempBitmap = null;
                                        scaledMask = null;

                                    }

                                }
                            }
                        }


                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return res.length;
        }
    }
}
