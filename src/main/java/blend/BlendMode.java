package blend;

import java.util.Locale;

/**
 * How an overlay is blended with the image below it. Parcels carry the ordinal, so the order of
 * the constants must not change.
 */
public enum BlendMode {
    NORMAL,
    MULTIPLY,
    OVERLAY,
    SCREEN,
    LIGHTEN,
    SOFT_LIGHT,
    HARD_LIGHT,
    DARKEN,
    COLOR_BURN;

    /**
     * The asset id of this mode, e.g. "imgly_blend_mode_soft_light".
     */
    public String getKey() {
        return "imgly_blend_mode_" + name().toLowerCase(Locale.ROOT);
    }
}
