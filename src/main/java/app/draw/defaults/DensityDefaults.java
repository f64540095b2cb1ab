package app.draw.defaults;

import unit.DensityImpl;

/**
 * The density a draw scope uses until it is given the display's: one pixel per dp, font scale 1.
 */
public final class DensityDefaults {
    public static final DensityImpl DEFAULT = new DensityImpl(1.0F, 1.0F);

    private DensityDefaults() {
    }
}
