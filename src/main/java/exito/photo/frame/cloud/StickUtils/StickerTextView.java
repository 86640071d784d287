package exito.photo.frame.cloud.StickUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Text sticker. (Skeleton: the drawing is still to come.)
 */
public class StickerTextView extends StickerView {

    public StickerTextView(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationMenu,
                           LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context);
    }

    public void settext(String text) {
    }

    public void settextcolor(int color) {
    }

    public void settypeface(Typeface typeface) {
    }

    public void setshader(int pattern, boolean enabled) {
    }

    public void setColorCombinationShaderAddText(int gradient, boolean enabled) {
    }
}
