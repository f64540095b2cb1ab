package app.draw.graphics;

import android.graphics.ColorFilter;

/**
 * A color filter for a draw, holding the platform filter that the paint is given.
 */
public final class ColorFilterHolder {
    public final ColorFilter nativeColorFilter;

    public ColorFilterHolder(ColorFilter nativeColorFilter) {
        this.nativeColorFilter = nativeColorFilter;
    }
}
