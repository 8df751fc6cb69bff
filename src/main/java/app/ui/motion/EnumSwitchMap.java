/*
 * Builds, once at class load, an ordinal-to-case table used by switch statements over Variant.
 */
package app.ui.motion;

public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$o0$m;

    static {
        int[] alignmentMap = new int[ButtonAlignment.values().length];
        try {
            alignmentMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            alignmentMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        // Ordinals 0, 1 and 2 map to case labels 1, 2 and 3; any further ordinal keeps 0.
        int[] variantMap = new int[Variant.values().length];
        try {
            variantMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            variantMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            variantMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$o0$m = variantMap;
    }
}
