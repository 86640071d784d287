package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

/**
 * Stand-in for the Lyrebird effects library (it can't be had): `z` is the table of 34 colour
 * matrices that `j()` builds, `l(i, bitmap)` applies effect i to the mutable bitmap in place. The
 * order matches the names in carnival.MitUtils.EffectCatalog.
 */
public class EffectFragment {
    public static ColorMatrix[] z;

    public static void j() {
        ArrayList<ColorMatrix> table = new ArrayList<>();
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        table.add(grey);
        table.add(new ColorMatrix(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0}));
        table.add(new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
        // channel swaps: output channel c takes input channel p[c]
        for (int[] p : new int[][]{{0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}}) {
            float[] m = new float[20];
            for (int c = 0; c < 3; c++) {
                m[c * 5 + p[c]] = 1;
            }
            m[18] = 1;
            table.add(new ColorMatrix(m));
        }
        for (float s : new float[]{0.25f, 0.5f, 1.5f, 2f}) {
            ColorMatrix saturation = new ColorMatrix();
            saturation.setSaturation(s);
            table.add(saturation);
        }
        for (float k : new float[]{0.6f, 0.8f, 1.2f, 1.5f}) {
            table.add(scale(k, k, k, 128 * (1 - k)));
        }
        for (float b : new float[]{-60, -30, 30, 60}) {
            table.add(scale(1, 1, 1, b));
        }
        for (int axis = 0; axis < 3; axis++) {
            for (int degrees = 60; degrees <= 240; degrees += 60) {
                ColorMatrix rotate = new ColorMatrix();
                rotate.setRotate(axis, degrees);
                table.add(rotate);
            }
        }
        table.add(scale(1.2f, 1, 0.8f, 0));
        table.add(scale(0.8f, 1, 1.2f, 0));
        z = table.toArray(new ColorMatrix[0]);
    }

    /** Scales red, green and blue and adds offset to each. */
    private static ColorMatrix scale(float r, float g, float b, float offset) {
        return new ColorMatrix(new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0});
    }

    public static void l(int i, Bitmap bitmap) {
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(z[i]));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
    }
}
