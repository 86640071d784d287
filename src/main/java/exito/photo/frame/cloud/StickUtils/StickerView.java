package exito.photo.frame.cloud.StickUtils;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the stickers laid over the edit area. (Skeleton: the sticker behaviour is still to come.)
 */
public abstract class StickerView extends FrameLayout {

    public StickerView(Context context) {
        super(context);
    }

    public void setControlItemsHidden() {
    }
}
