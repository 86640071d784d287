package carnival.MitUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos from files.
 */
public class BitmapUtils {
    private static final int MAX_SIZE = 1024;

    /**
     * Decodes the image file at uri.getPath(), sampled down by a power of two until neither side
     * exceeds MAX_SIZE. Null when the file is not an image; throws when it can't be read.
     */
    public static Bitmap decodeUri(Uri uri) throws IOException {
        // Two passes. The first only reads the size, and each pass opens its own stream because
        // the first one is used up.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(uri.getPath())) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // Halves until both sides fit. For 4000x3000: 2000x1500 is too big, 1000x750 fits, so the
        // sample is 4. A file that is not an image reports no size, so the sample stays 1.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try (InputStream in = new FileInputStream(uri.getPath())) {
            // Returns null when the file can't be decoded as an image.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
