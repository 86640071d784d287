/*
 * Builds a text sticker on the StickerView base. The constructor hands a fresh TextView up as the
 * content view, and the setters then apply text, colour, font and one of two paint shaders. The
 * pattern and gradient setters only install a shader when their flag is true and never clear one.
 * A call with false therefore leaves any shader already on the paint in place.
 */
package exito.photo.frame.cloud.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import carnival.MitUtils.ColorPalette;
import carnival.MitUtils.TextStyleData;

/**
 * Text sticker: draws the text with the colour, font, pattern or gradient AddtextActivity returned.
 */
public class StickerTextView extends StickerView {
    public TextView textView;

    public StickerTextView(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationMenu,
                           LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, new TextView(context), opacitySeekBar, opacityLayout, navigationMenu, shapeMenu, frameMenu, effectMenu);
        // mainView is the TextView just passed to super, so this cast always holds.
        textView = (TextView) mainView;
        textView.setGravity(Gravity.CENTER);
        // The single-argument setTextSize takes sp units, so the text scales with the user's font
        // setting.
        textView.setTextSize(40);
    }

    public void settext(String text) {
        textView.setText(text);
    }

    public void settextcolor(int color) {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * Tiles pattern (an index into TextStyleData.patterns) into the text when enabled.
     */
    public void setshader(int pattern, boolean enabled) {
        if (enabled) {
            // The pattern bitmap is decoded again on every enabled call and tiled with REPEAT on
            // both axes, so text larger than the bitmap shows it repeated; while the shader is
            // set, it replaces the colour chosen by settextcolor.
            textView.getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                    TextStyleData.patterns.get(pattern).getDrawableId()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    /**
     * Fills the text with gradient 0..13 of ColorPalette when enabled, laid out as
     * AddtextActivity.setGradientShader lays it out.
     */
    public void setColorCombinationShaderAddText(int gradient, boolean enabled) {
        if (enabled) {
            // The ramp runs vertically from y 0 to 150 px, with the palette's colours spaced
            // evenly because positions is null; MIRROR reflects it past both ends.
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, ColorPalette.gradient(gradient), null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            // Rotating 180 degrees about (0,0) moves the 0..150 ramp to -150..0, so the text below
            // the top edge sees its MIRROR reflection.
            matrix.setRotate(180.0f);
            linearGradient.setLocalMatrix(matrix);
            textView.getPaint().setShader(linearGradient);
        }
    }
}
