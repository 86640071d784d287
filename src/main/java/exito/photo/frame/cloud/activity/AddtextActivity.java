/*
 * Hosts a screen where the user types a string and styles a preview of it, then hands the chosen
 * style back to the caller as Intent extras. The style can be a bundled font, a solid color, one
 * of fourteen vertical gradients or a repeating bitmap pattern. onCreate binds the views,
 * optionally prepares an interstitial ad, and builds three horizontal pickers from the shared
 * lists in TextStyleData and ColorPalette. Every click goes through onClick or an anonymous
 * listener that updates previewText along with textColor, typefacePos, shaderPos, patternPos and
 * the two enabled flags. Solid color, gradient and pattern exclude one another, since choosing one
 * clears the flags of the others. Leaving or confirming stores pendingAction first, so that when
 * an ad is shown, onAdClosed can finish that work once the ad is dismissed.
 */
package exito.photo.frame.cloud.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import carnival.MitUtils.ColorPalette;
import carnival.MitUtils.PatternItem;
import carnival.MitUtils.TextStyleData;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import exito.photo.frame.cloud.R;

public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView previewText;
    /**
     * At most one of these is true at a time; they tell setColorText and the result Intent whether
     * the paint currently carries a pattern shader or a gradient shader.
     */
    public boolean patternEnabled = false, shaderEnabled = false;
    public int textColor = Color.BLACK;
    /**
     * Indices into TextStyleData.fontFiles, the fourteen gradient cases of setGradientShader, and
     * TextStyleData.patterns. All start at 0, and onCreate applies font 0, so typefacePos already
     * matches the preview before any pick.
     */
    public int typefacePos, shaderPos = 0, patternPos;
    /**
     * Last text accepted from the add-text dialog; a pattern pick restores the preview to this
     * string, so "hello" shows until the user enters something.
     */
    public String previewTextString = "hello";
    public EditText edt_addTextPopup;
    public ImageView btn_addnewtext, btn_back, btn_confirm;
    public ImageView btnRainbowColor, btnYellowOrangeColor, btnRedBlueColor, btnOrangePinkColor, btnTealGreyColor,
            btnCyanBlueColor, btnYellowGreenColor, btnLtBlueGreenColor, btnDpOrangeBlueGreyColor,
            btnDpOrangePurpleColor, btnTealPinkColor, btnPurpleOrangeColor, btnTealLightBlueColor,
            btnCyanLightGreenColor;
    public ImageView btn_setstyletext, btn_setcolortext, btn_setpatterntext;
    public LinearLayout layout_colorplatte, layout_multicolorplatte;
    public ImageView btn_backcolorplatter, btn_backmulticolorplatter, btn_multicolortext;
    public Activity activity;
    public HorizontalScrollView hscrollview_pattern, hscrollview_color, hscrollview_style;
    public InterstitialAd interstitialAd;
    // 1 = leave the screen, 2 = return the styled text, once the interstitial is closed
    public int pendingAction;

    /**
     * Static forwarders that let the anonymous listeners and the ad callback reach the private
     * instance methods through an explicit activity reference.
     */
    public static void loadAdMobInterstial(AddtextActivity addtextActivity) {
        addtextActivity.loadAd();
    }

    public static void setTextColor(AddtextActivity addtextActivity, int color) {
        addtextActivity.setColorText(color);
    }

    public static void setText(AddtextActivity addtextActivity, String text) {
        addtextActivity.setPreviewTextData(text);
    }

    public static void addText(AddtextActivity addtextActivity) {
        addtextActivity.showAddTextPopUp();
    }

    /**
     * Fills the static, shared pattern list with 52 drawables, but only when it is empty, so later
     * launches reuse the list instead of appending duplicates. It must run before
     * initTextureLayout, which iterates this list.
     */
    private void loadTextureMap() {
        try {
            if (TextStyleData.patterns.isEmpty()) {
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern1));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern2));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern3));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern4));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern5));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern6));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern7));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern8));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern9));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern10));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern11));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern12));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern13));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern14));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern15));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern16));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern17));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern18));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern19));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern20));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern21));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern22));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern23));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern24));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern25));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern26));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern27));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern28));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern29));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern30));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern31));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern32));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern33));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern34));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern35));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern36));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern37));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern38));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern39));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern40));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern41));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern42));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern43));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern44));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern45));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern46));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern47));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern48));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern49));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern50));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern51));
                TextStyleData.patterns.add(new PatternItem(R.drawable.pattern52));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTextureLayout() {
        try {
            // Builds one horizontal row of 100x100 pixel thumbnails, one per pattern, and places
            // it in the pattern scroll view.
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < TextStyleData.patterns.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(TextStyleData.decodeBitmap(getResources(), TextStyleData.patterns.get(i).getDrawableId(), 90, 90));
                linearLayout.addView(imageView);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                // Captured copy of the loop index so each thumbnail's listener keeps its own
                // pattern position.
                final int pos = i;
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // First re-sets the preview to its current text when that is non-empty,
                        // then overwrites it with previewTextString, so the preview ends up
                        // showing the last dialog text either way.
                        AddtextActivity.setText(AddtextActivity.this, previewText.getText().toString());
                        previewText.setText(previewTextString);
                        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                        // Decodes the pattern's full resource on every click and tiles it with
                        // REPEAT in both directions, so a pattern smaller than the text repeats
                        // across it.
                        BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(AddtextActivity.this.getResources(), TextStyleData.patterns.get(pos).getDrawableId()), tileMode, tileMode);
                        previewText.getPaint().setShader(bitmapShader);
                        patternPos = pos;
                        // Switching to a pattern turns the gradient flag off, so the result
                        // reports a pattern even though shaderPos keeps its old value.
                        patternEnabled = true;
                        shaderEnabled = false;
                    }
                });
            }
            this.hscrollview_pattern.addView(linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a new interstitial; it is called once from onCreate and again from onAdClosed after
     * each dismissal, so the next back or confirm can show a fresh ad.
     */
    private void loadAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    /**
     * Shows a dialog with a single text field and stores the field in edt_addTextPopup, which the
     * OK handler reads; each call replaces the stored field with the new dialog's field.
     */
    private void showAddTextPopUp() {
        try {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
            builder.setTitle("Add New Text");
            builder.setView(dialogView);
            this.edt_addTextPopup = dialogView.findViewById(R.id.edt_addtext);
            this.edt_addTextPopup.requestFocus();
            this.edt_addTextPopup.setHint("Enter Text");
            this.edt_addTextPopup.setTextColor(Color.parseColor("#4d6571"));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    String text = edt_addTextPopup.getText().toString();
                    // On empty input, a fresh dialog opens and edt_addTextPopup now points to its
                    // field, so the error appears on the new dialog while the preview keeps its
                    // old text.
                    if (text.equals("")) {
                        AddtextActivity.addText(AddtextActivity.this);
                        edt_addTextPopup.setError("* Text Required");
                        return;
                    }
                    previewText.setText(text);
                    // Kept separately so that a pattern pick can restore this text onto the
                    // preview.
                    previewTextString = text;
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the font picker: one "Style" label per entry of TextStyleData.fontFiles, each drawn
     * in its own font loaded from the assets folder "style/".
     */
    private void initTypeface() {
        try {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);
            for (int i = 0; i < TextStyleData.fontFiles.length; i++) {
                TextView textView = new TextView(this);
                linearLayout.addView(textView);
                textView.setText("Style");
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(24.0f);
                textView.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + TextStyleData.fontFiles[i]));
                textView.setPadding(20, 8, 20, 8);
                // The same grey background is reassigned on every pass; only the row, not each
                // label, is colored.
                linearLayout.setBackgroundColor(Color.parseColor("#bcbcbc"));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                final int pos = i;
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Only the index is stored for the result; the preview gets its own
                        // Typeface loaded again from the same asset path.
                        typefacePos = pos;
                        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + TextStyleData.fontFiles[pos]));
                    }
                });
            }
            this.hscrollview_style.addView(linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view from activity_addtext and routes all toolbar, palette and gradient buttons
     * to this activity's onClick. It must run before any method that touches previewText or the
     * scroll views.
     */
    private void initViews() {
        this.btn_back = findViewById(R.id.btn_back);
        this.btn_confirm = findViewById(R.id.btn_confirm);
        this.layout_colorplatte = findViewById(R.id.layout_colorplatteADDTEXT);
        this.layout_multicolorplatte = findViewById(R.id.layout_multicolorplatteADDTEXT);
        this.btn_backcolorplatter = findViewById(R.id.btn_backcolorplatterADDTEXT);
        this.btn_backmulticolorplatter = findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        this.btn_multicolortext = findViewById(R.id.btn_multicolorcolorselectADDTEXT);
        this.btnRainbowColor = findViewById(R.id.btn_rainbowcolorADDTEXT);
        this.btnYellowOrangeColor = findViewById(R.id.btn_yelloworangecolorADDTEXT);
        this.btnRedBlueColor = findViewById(R.id.btn_redbluecolorADDTEXT);
        this.btnOrangePinkColor = findViewById(R.id.btn_orangepinkcolorADDTEXT);
        this.btnTealGreyColor = findViewById(R.id.btn_tealgreycolorADDTEXT);
        this.btnCyanBlueColor = findViewById(R.id.btn_cyanbluecolorADDTEXT);
        this.btnYellowGreenColor = findViewById(R.id.btn_yellowgreencolorADDTEXT);
        this.btnLtBlueGreenColor = findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        this.btnDpOrangeBlueGreyColor = findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        this.btnDpOrangePurpleColor = findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        this.btnTealPinkColor = findViewById(R.id.btn_tealpinkcolorADDTEXT);
        this.btnPurpleOrangeColor = findViewById(R.id.btn_purpleorangecolorADDTEXT);
        this.btnTealLightBlueColor = findViewById(R.id.btn_teallightbluecolorADDTEXT);
        this.btnCyanLightGreenColor = findViewById(R.id.btn_cyanlightgreencolorADDTEXT);
        // The fourteen gradient buttons share onClick, where each case sets shaderEnabled and a
        // fixed shaderPos from 0 to 13.
        this.btnRainbowColor.setOnClickListener(this);
        this.btnYellowOrangeColor.setOnClickListener(this);
        this.btnRedBlueColor.setOnClickListener(this);
        this.btnOrangePinkColor.setOnClickListener(this);
        this.btnTealGreyColor.setOnClickListener(this);
        this.btnCyanBlueColor.setOnClickListener(this);
        this.btnYellowGreenColor.setOnClickListener(this);
        this.btnLtBlueGreenColor.setOnClickListener(this);
        this.btnDpOrangeBlueGreyColor.setOnClickListener(this);
        this.btnDpOrangePurpleColor.setOnClickListener(this);
        this.btnTealPinkColor.setOnClickListener(this);
        this.btnPurpleOrangeColor.setOnClickListener(this);
        this.btnTealLightBlueColor.setOnClickListener(this);
        this.btnCyanLightGreenColor.setOnClickListener(this);
        this.btn_addnewtext = findViewById(R.id.btn_addnewtext);
        this.btn_setstyletext = findViewById(R.id.btn_setstyletext);
        this.btn_setcolortext = findViewById(R.id.btn_setcolortext);
        this.btn_setpatterntext = findViewById(R.id.btn_setpatterntext);
        previewText = findViewById(R.id.txt_previewtext);
        this.hscrollview_pattern = findViewById(R.id.hscrollview_pattern);
        this.hscrollview_color = findViewById(R.id.hscrollview_color);
        this.hscrollview_style = findViewById(R.id.hscrollview_style);
        this.btn_back.setOnClickListener(this);
        this.btn_confirm.setOnClickListener(this);
        this.btn_addnewtext.setOnClickListener(this);
        this.btn_setstyletext.setOnClickListener(this);
        this.btn_setcolortext.setOnClickListener(this);
        this.btn_setpatterntext.setOnClickListener(this);
        this.btn_backcolorplatter.setOnClickListener(this);
        this.btn_backmulticolorplatter.setOnClickListener(this);
        this.btn_multicolortext.setOnClickListener(this);
    }

    /**
     * Builds the solid-color row: one image per ColorPalette entry, tinted with MULTIPLY so the
     * white-based swatch takes the entry's color. If the list is empty, no row is added.
     */
    private void initColorPlatte() {
        try {
            if (ColorPalette.getColorList().isEmpty()) return;
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ColorPalette.getColorList().size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setId(i);
                // The color is stored as the view's tag and read back as an Integer on click, so
                // the listener needs no captured index.
                imageView.setTag(ColorPalette.getColorList().get(i));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.img_color);
                imageView.setColorFilter(new PorterDuffColorFilter(ColorPalette.getColorList().get(i), PorterDuff.Mode.MULTIPLY));
                linearLayout.addView(imageView);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Goes through setColorText, which also drops any active gradient or
                        // pattern.
                        AddtextActivity.setTextColor(AddtextActivity.this, (Integer) view.getTag());
                    }
                });
            }
            this.hscrollview_color.addView(linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches set the same color. The second branch also removes the paint shader and clears
     * both flags, because a shader would otherwise keep painting over the solid color.
     */
    private void setColorText(int color) {
        try {
            if (!shaderEnabled && !patternEnabled) {
                previewText.setTextColor(color);
                textColor = color;
                return;
            }
            previewText.getPaint().setShader(null);
            previewText.setTextColor(color);
            textColor = color;
            shaderEnabled = false;
            patternEnabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets non-empty text; empty text leaves the preview's current text in place. A null argument
     * throws inside the try, so it is only printed.
     */
    private void setPreviewTextData(String text) {
        try {
            if (!text.equals("")) {
                previewText.setText(text);
                return;
            }
            previewText.setText(previewText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless shaderEnabled is already true, which is why every gradient case in
     * onClick sets the flag before calling. Positions 0 to 13 choose a color set; any other
     * position falls to an empty array.
     */
    public void setGradientShader(int position) {
        int[] colors;
        try {
            if (!shaderEnabled) {
                return;
            }
            patternEnabled = false;
            if (position == 0) {
                colors = ColorPalette.rainbowGradient();
            } else if (position == 1) {
                colors = ColorPalette.yellowOrangeGradient();
            } else if (position == 2) {
                colors = ColorPalette.redBlueGradient();
            } else if (position == 3) {
                colors = ColorPalette.orangePinkGradient();
            } else if (position == 4) {
                colors = ColorPalette.tealGreyGradient();
            } else if (position == 5) {
                colors = ColorPalette.cyanBlueGradient();
            } else if (position == 6) {
                colors = ColorPalette.yellowGreenGradient();
            } else if (position == 7) {
                colors = ColorPalette.ltBlueGreenGradient();
            } else if (position == 8) {
                colors = ColorPalette.dpOrangeBlueGreyGradient();
            } else if (position == 9) {
                colors = ColorPalette.dpOrangePurpleGradient();
            } else if (position == 10) {
                colors = ColorPalette.tealPinkGradient();
            } else if (position == 11) {
                colors = ColorPalette.purpleOrangeGradient();
            } else if (position == 12) {
                colors = ColorPalette.tealLightBlueGradient();
            } else {
                colors = position == 13 ? ColorPalette.cyanLightGreenGradient() : new int[0];
            }
            // Vertical gradient from y=0 to y=150 in pixels, mirrored beyond that range, so taller
            // text shows the colors running back and forth in 150-pixel bands.
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, colors, null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            // A 180 degree turn about the origin maps a text point at y=75 to local y=-75, and
            // MIRROR tiling gives that the color of y=75. Within the first 150 pixels the colors
            // therefore still run in the same direction as without the rotation.
            matrix.setRotate(180.0f);
            linearGradient.setLocalMatrix(matrix);
            // The shader is set on the paint after this so the preview draws with the gradient in
            // the software layer.
            previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
            // Re-sets the current text before the new shader is attached; empty text stays
            // unchanged.
            setPreviewTextData(previewText.getText().toString());
            previewText.getPaint().setShader(linearGradient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the interstitial first when one is loaded; onAdClosed then finishes because
        // pendingAction is 1. Without a loaded ad the screen closes at once.
        this.pendingAction = 1;
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches every button registered in initViews by view id. Palette toggles show one
        // panel and hide the rest, and gradient cases set shaderEnabled and shaderPos, then draw
        // the gradient.
        switch (view.getId()) {
            case R.id.btn_addnewtext:
                showAddTextPopUp();
                return;
            case R.id.btn_back:
                this.pendingAction = 1;
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    return;
                } else {
                    finish();
                    return;
                }
            case R.id.btn_backcolorplatterADDTEXT:
                this.layout_colorplatte.setVisibility(View.GONE);
                return;
            case R.id.btn_backmulticolorplatterADDTEXT:
                // Returning to the solid palette only happens while the gradient palette is
                // visible; otherwise the click is ignored.
                if (this.layout_multicolorplatte.getVisibility() == View.VISIBLE) {
                    this.layout_multicolorplatte.setVisibility(View.GONE);
                    this.layout_colorplatte.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.btn_confirm:
                // Marks the confirm intent so that onAdClosed returns the result if an ad is shown
                // now. Without a loaded ad, the result is built and returned right here.
                this.pendingAction = 2;
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    return;
                }
                // The extras here must match the ones built in onAdClosed, because either path may
                // be the one that returns the result.
                Intent intent = new Intent();
                intent.putExtra("TEXT", previewText.getText().toString());
                intent.putExtra("TEXT_COLOR", textColor);
                intent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                intent.putExtra("TEXT_PATTERN_POS", patternPos);
                intent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                intent.putExtra("TEXT_SHADER_POS", shaderPos);
                intent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                setResult(RESULT_OK, intent);
                finish();
                return;
            case R.id.btn_cyanbluecolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 5;
                setGradientShader(5);
                return;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 13;
                setGradientShader(13);
                return;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 8;
                setGradientShader(8);
                return;
            case R.id.btn_dporangepurplecolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 9;
                setGradientShader(9);
                return;
            case R.id.btn_ltbluegreencolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 7;
                setGradientShader(7);
                return;
            case R.id.btn_multicolorcolorselectADDTEXT:
                // Opens the gradient palette only from the solid palette; in any other state the
                // click does nothing.
                if (this.layout_colorplatte.getVisibility() == View.VISIBLE) {
                    this.layout_colorplatte.setVisibility(View.GONE);
                    this.layout_multicolorplatte.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.btn_orangepinkcolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 3;
                setGradientShader(3);
                return;
            case R.id.btn_purpleorangecolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 11;
                setGradientShader(11);
                return;
            case R.id.btn_rainbowcolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 0;
                setGradientShader(0);
                return;
            case R.id.btn_redbluecolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 2;
                setGradientShader(2);
                return;
            case R.id.btn_setcolortext:
                // Toggles the solid palette. When opening it, the gradient palette, pattern row
                // and style row are hidden. When closing it, the gradient palette is left as it
                // is.
                if (this.layout_colorplatte.getVisibility() == View.GONE) {
                    this.layout_colorplatte.setVisibility(View.VISIBLE);
                    this.layout_multicolorplatte.setVisibility(View.GONE);
                    this.hscrollview_pattern.setVisibility(View.GONE);
                    this.hscrollview_style.setVisibility(View.GONE);
                    return;
                }
                this.layout_colorplatte.setVisibility(View.GONE);
                this.hscrollview_pattern.setVisibility(View.GONE);
                this.hscrollview_style.setVisibility(View.GONE);
                return;
            case R.id.btn_setpatterntext:
                // Toggles the pattern row; opening it hides every other panel, and closing it
                // hides all of them.
                if (this.hscrollview_pattern.getVisibility() == View.GONE) {
                    this.hscrollview_pattern.setVisibility(View.VISIBLE);
                    this.layout_colorplatte.setVisibility(View.GONE);
                    this.layout_multicolorplatte.setVisibility(View.GONE);
                    this.hscrollview_style.setVisibility(View.GONE);
                    return;
                }
                this.hscrollview_pattern.setVisibility(View.GONE);
                this.layout_colorplatte.setVisibility(View.GONE);
                this.layout_multicolorplatte.setVisibility(View.GONE);
                this.hscrollview_style.setVisibility(View.GONE);
                return;
            case R.id.btn_setstyletext:
                // Toggles the font row in the same way as the pattern row.
                if (this.hscrollview_style.getVisibility() == View.GONE) {
                    this.hscrollview_pattern.setVisibility(View.GONE);
                    this.layout_colorplatte.setVisibility(View.GONE);
                    this.layout_multicolorplatte.setVisibility(View.GONE);
                    this.hscrollview_style.setVisibility(View.VISIBLE);
                    return;
                }
                this.hscrollview_style.setVisibility(View.GONE);
                this.layout_colorplatte.setVisibility(View.GONE);
                this.layout_multicolorplatte.setVisibility(View.GONE);
                this.hscrollview_pattern.setVisibility(View.GONE);
                return;
            case R.id.btn_tealgreycolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 4;
                setGradientShader(4);
                return;
            case R.id.btn_teallightbluecolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 12;
                setGradientShader(12);
                return;
            case R.id.btn_tealpinkcolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 10;
                setGradientShader(10);
                return;
            case R.id.btn_yellowgreencolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 6;
                setGradientShader(6);
                return;
            case R.id.btn_yelloworangecolorADDTEXT:
                shaderEnabled = true;
                shaderPos = 1;
                setGradientShader(1);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full screen is applied before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        initViews();
        this.activity = this;
        this.interstitialAd = new InterstitialAd(this);
        // Without the ads flag, no ad unit, listener or load is set up, so isLoaded stays false
        // and back and confirm always take their direct path.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            this.interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            this.interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Finishes whatever back or confirm deferred. For any other pendingAction
                    // value, the ad is only reloaded.
                    if (pendingAction == 1) {
                        AddtextActivity.this.finish();
                    } else {
                        if (pendingAction == 2) {
                            Intent intent = new Intent();
                            intent.putExtra("TEXT", previewText.getText().toString());
                            intent.putExtra("TEXT_COLOR", textColor);
                            intent.putExtra("TEXT_TYPEFACE_POS", typefacePos);
                            intent.putExtra("TEXT_PATTERN_POS", patternPos);
                            intent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
                            intent.putExtra("TEXT_SHADER_POS", shaderPos);
                            intent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
                            AddtextActivity.this.setResult(RESULT_OK, intent);
                            AddtextActivity.this.finish();
                        }
                    }
                    // Loads the next ad even after finish has been requested above.
                    AddtextActivity.loadAdMobInterstial(AddtextActivity.this);
                }
            });
            loadAd();
        }
        // The pickers are built after initViews has bound the scroll views they are added to.
        // loadTextureMap runs before initTextureLayout so the pattern list is filled before it is
        // read.
        initTypeface();
        initColorPlatte();
        loadTextureMap();
        initTextureLayout();
        // Applies font 0 so the preview matches the initial typefacePos of 0.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + TextStyleData.fontFiles[0]));
    }
}
