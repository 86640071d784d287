/*
 * Smiley sticker: a StickerView whose main view is a new ImageView. That view is passed to the
 * StickerView constructor with the opacity seek bar and the menus. The drawable is set on it once
 * that constructor returns.
 */
package exito.photo.frame.cloud.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Smiley sticker: shows the chosen drawable.
 */
public class ClipArt extends StickerView {

    public ClipArt(Context context, Drawable drawable, SeekBar opacitySeekBar, LinearLayout navigationMenu, LinearLayout opacityLayout,
                   LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, new ImageView(context), opacitySeekBar, opacityLayout, navigationMenu, shapeMenu, frameMenu, effectMenu);
        ((ImageView) mainView).setImageDrawable(drawable);
    }
}
