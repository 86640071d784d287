/*
 * Decodes one frame image from a fixed table of 20 drawable ids, using the resources of the
 * context given at construction.
 */
package carnival.MitUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import exito.photo.frame.cloud.R;

/**
 * The 20 frame drawables: frame i is R.drawable.frame(i + 1).
 */
public class FrameProvider {
    private static final int[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10,
            R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20};
    private final Context context;

    public FrameProvider(Context context) {
        this.context = context;
    }

    /**
     * Valid indices are 0..19, e.g. index 0 decodes R.drawable.frame1, and any other index throws
     * ArrayIndexOutOfBoundsException. Each call decodes a new bitmap at the drawable's full size.
     */
    public Bitmap getFrame(int index) {
        return BitmapFactory.decodeResource(context.getResources(), frames[index]);
    }
}
