/*
 * Fixed tables of drawable resource ids as Integer arrays. There are five shape masks and a
 * thumbnail array that must keep the same order and length. There are also eight smiley categories
 * of three drawables each.
 */
package carnival.MitUtils;

import exito.photo.frame.cloud.R;

/**
 * Drawable tables: shape masks with their thumbnails (same order), and the eight smiley categories.
 */
public class DrawableIds {
    /**
     * shapeThumbnails[i] is the picture for shapeMasks[i], so a new mask needs its thumbnail added
     * at the same position.
     */
    public static final Integer[] shapeMasks = {R.drawable.mask1, R.drawable.mask2, R.drawable.mask3, R.drawable.mask4, R.drawable.mask5};
    public static final Integer[] shapeThumbnails = {R.drawable.mask_thumb1, R.drawable.mask_thumb2, R.drawable.mask_thumb3, R.drawable.mask_thumb4, R.drawable.mask_thumb5};

    /**
     * AppConstants points its smiley constants at these same arrays, so an entry changed here
     * changes there too.
     */
    public static final Integer[] smileyCategory1 = {R.drawable.smiley1_1, R.drawable.smiley1_2, R.drawable.smiley1_3};
    public static final Integer[] smileyCategory2 = {R.drawable.smiley2_1, R.drawable.smiley2_2, R.drawable.smiley2_3};
    public static final Integer[] smileyCategory3 = {R.drawable.smiley3_1, R.drawable.smiley3_2, R.drawable.smiley3_3};
    public static final Integer[] smileyCategory4 = {R.drawable.smiley4_1, R.drawable.smiley4_2, R.drawable.smiley4_3};
    public static final Integer[] smileyCategory5 = {R.drawable.smiley5_1, R.drawable.smiley5_2, R.drawable.smiley5_3};
    public static final Integer[] smileyCategory6 = {R.drawable.smiley6_1, R.drawable.smiley6_2, R.drawable.smiley6_3};
    public static final Integer[] smileyCategory7 = {R.drawable.smiley7_1, R.drawable.smiley7_2, R.drawable.smiley7_3};
    public static final Integer[] smileyCategory8 = {R.drawable.smiley8_1, R.drawable.smiley8_2, R.drawable.smiley8_3};
}
