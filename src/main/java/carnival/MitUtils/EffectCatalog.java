package carnival.MitUtils;

/**
 * Names of the 34 effects, in the order of EffectFragment's effect table (index = effect number).
 */
public class EffectCatalog {
    /**
     * Index = effect number in EffectFragment, so the order must follow that table. Adding or
     * reordering names shifts every effect after it.
     */
    public static final String[] effects = {"Grey", "Sepia", "Invert", "Swap GB", "Swap RG", "Shift GBR", "Shift BRG", "Swap RB",
            "Fade", "Soft", "Vivid", "Pop", "Flat", "Low", "Punch", "Crisp", "Dark", "Dim", "Bright", "Glow",
            "Red 60", "Red 120", "Red 180", "Red 240", "Green 60", "Green 120", "Green 180", "Green 240",
            "Blue 60", "Blue 120", "Blue 180", "Blue 240", "Warm", "Cool"};
}
