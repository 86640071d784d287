package carnival.MitUtils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * File path helper.
 */
public class PathUtils {

    /**
     * The real (canonical) path of the file at the given path.
     */
    public static String getPath(Context context, String path) throws IOException {
        // Resolves "." and ".." and links. Throws IOException when the path can't be resolved.
        return new File(path).getCanonicalPath();
    }
}
