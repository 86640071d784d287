package carnival.MitUtils;

/**
 * App-wide constants: the creations folder, the share text and the smiley tables SmileyActivity
 * shows (the same tables EditActivity reads the picked smiley from).
 */
public class AppConstants {
    /**
     * Name of the folder the creations go in.
     */
    public static final String FOLDER_NAME = "PhotoFrame";
    public static final String shareText = "Make your own photo frames with this app: https://play.google.com/store/apps/details?id=exito.photo.frame.cloud";

    /**
     * These share the same array objects as DrawableIds, so a change to one table shows in both
     * screens. The picked smiley is found by its index in these arrays.
     */
    public static final Integer[] cakeSmileys = DrawableIds.smileyCategory1;
    public static final Integer[] cartoonSmileys = DrawableIds.smileyCategory2;
    public static final Integer[] comicSmileys = DrawableIds.smileyCategory3;
    public static final Integer[] emojiSmileys = DrawableIds.smileyCategory4;
    public static final Integer[] faceSmileys = DrawableIds.smileyCategory5;
    public static final Integer[] flowerSmileys = DrawableIds.smileyCategory6;
    public static final Integer[] glassSmileys = DrawableIds.smileyCategory7;
    public static final Integer[] loveSmileys = DrawableIds.smileyCategory8;
}
