package carnival.MitUtils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Text styling tables shared by AddtextActivity and the text stickers: the patterns (filled by
 * AddtextActivity) and the font files under assets/style/.
 */
public class TextStyleData {
    /**
     * Empty until AddtextActivity fills it. It is static, so entries added twice stay twice.
     */
    public static final ArrayList<PatternItem> patterns = new ArrayList<>();
    /**
     * Names under assets/style/. Indexes into this array are what AddtextActivity returns.
     */
    public static final String[] fontFiles = {"font_serif.ttf", "font_mono.ttf", "font_oblique.ttf", "font_condensed.ttf"};

    /**
     * Decodes a drawable, sampled down by a power of two while it stays at least reqWidth x
     * reqHeight.
     */
    public static Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // Halves only while both halves still reach the request. 2000x1500 with a request of
        // 400x300 gives 4 (500x375), because 250 < 400 stops the loop. The result is never smaller
        // than the request unless the source is.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
