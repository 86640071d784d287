/*
 * A text view that, when built with XML attributes, applies a font loaded from the app's assets;
 * built from code alone, it keeps the inherited typeface.
 */
package exito.photo.frame.cloud.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import carnival.MitUtils.R;

public class TextFont extends AppCompatTextView {
    public TextFont(Context context) {
        super(context);
        // Passing null makes applyCustomFont skip the font load.
        applyCustomFont(null);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public TextFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(attrs);
    }

    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            String fontName = "Typo_Round_Bold_Demo.otf";
            // The font is read from the assets folder for each instance created with attributes.
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(customFont);
            // Recycling returns the TypedArray to its pool, so it must not be used afterwards.
            array.recycle();
        }
    }
}
