package carnival.MitUtils;

/**
 * One text pattern: the drawable tiled into the text.
 */
public class PatternItem {
    /**
     * Drawable resource id of the tile.
     */
    private final int drawableId;

    public PatternItem(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
