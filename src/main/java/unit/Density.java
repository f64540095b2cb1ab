package unit;

/**
 * The display's scale: pixels per dp, and the user's font scale on top of it for text.
 */
public interface Density {
    float getDensity();

    float getFontScale();
}
