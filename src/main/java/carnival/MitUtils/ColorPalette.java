/*
 * Supplies text colours and gradient colour arrays as int ARGB values. getColorList parses a fixed
 * list of hex strings, and gradient maps an index to one of the gradient methods. Each call builds
 * a fresh list or array, so a caller can change the result without affecting later calls.
 */
package carnival.MitUtils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain text colours and the 14 text gradients, in the order AddtextActivity numbers them.
 */
public class ColorPalette {

    /**
     * Returns a new list of 15 opaque colours on every call, ordered as the hex strings, with
     * black at index 0 and white at index 1.
     */
    public static List<Integer> getColorList() {
        List<Integer> colors = new ArrayList<>();
        for (String hex : new String[]{"#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3",
                "#00BCD4", "#009688", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"}) {
            // Color.parseColor reads #RRGGBB as an opaque colour, e.g. "#F44336" becomes
            // 0xFFF44336.
            colors.add(Color.parseColor(hex));
        }
        return colors;
    }

    /**
     * The gradient with the given index 0..13, as the text sticker and AddtextActivity apply it.
     */
    public static int[] gradient(int index) {
        // Indices 0..13 each pick one gradient. Any other index, negative ones included, falls to
        // default and gives an empty array rather than an exception.
        switch (index) {
            case 0: return rainbowGradient();
            case 1: return yellowOrangeGradient();
            case 2: return redBlueGradient();
            case 3: return orangePinkGradient();
            case 4: return tealGreyGradient();
            case 5: return cyanBlueGradient();
            case 6: return yellowGreenGradient();
            case 7: return ltBlueGreenGradient();
            case 8: return dpOrangeBlueGreyGradient();
            case 9: return dpOrangePurpleGradient();
            case 10: return tealPinkGradient();
            case 11: return purpleOrangeGradient();
            case 12: return tealLightBlueGradient();
            case 13: return cyanLightGreenGradient();
            default: return new int[0];
        }
    }

    public static int[] rainbowGradient() {
        // The only gradient with more than two stops: six platform colour constants running from
        // red to magenta.
        return new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
    }

    public static int[] yellowOrangeGradient() {
        // The two-stop gradients are 0xAARRGGBB literals with alpha FF, so every stop is fully
        // opaque.
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    public static int[] redBlueGradient() {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    public static int[] orangePinkGradient() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    public static int[] tealGreyGradient() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    public static int[] cyanBlueGradient() {
        return new int[]{0xFF00BCD4, 0xFF3F51B5};
    }

    public static int[] yellowGreenGradient() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    public static int[] ltBlueGreenGradient() {
        return new int[]{0xFF03A9F4, 0xFF8BC34A};
    }

    public static int[] dpOrangeBlueGreyGradient() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    public static int[] dpOrangePurpleGradient() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    public static int[] tealPinkGradient() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    public static int[] purpleOrangeGradient() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    public static int[] tealLightBlueGradient() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    public static int[] cyanLightGreenGradient() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }
}
