package carnival.MitUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

/**
 * State of the edit screen shared with the screens it opens: the photo shapes, the captured
 * picture FinalActivity saves, and the font files (the table AddtextActivity returns an index of).
 */
public class EditorData {
    /**
     * Static, so this state lasts as long as the process and is shared by every screen that reads
     * it. Nothing here clears it.
     */
    public static ArrayList<ShapeInfo> shapeInfos = new ArrayList<>();
    public static Bitmap finalBitmap;
    /**
     * The same array as TextStyleData.fontFiles.
     */
    public static final String[] fonts = TextStyleData.fontFiles;

    /**
     * Draws the edit area and the sticker layer lying over it into one bitmap of the edit area's
     * size.
     */
    public static Bitmap captureBitmap(View editLayout, View stickerLayout) {
        // The bitmap has the edit area's size. createBitmap throws if the area has no width or
        // height yet, for example before layout.
        Bitmap bitmap = Bitmap.createBitmap(editLayout.getWidth(), editLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        editLayout.draw(canvas);
        // Moves the origin to the sticker layer's offset from the edit area. Both positions are
        // relative to their parent, so the two views need the same parent. Sticker left 20, edit
        // left 0 gives a shift of 20 px.
        canvas.translate(stickerLayout.getLeft() - editLayout.getLeft(), stickerLayout.getTop() - editLayout.getTop());
        stickerLayout.draw(canvas);
        return bitmap;
    }
}
