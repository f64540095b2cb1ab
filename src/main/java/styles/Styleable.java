package styles;

/**
 * The attributes the crop views read from their XML: index 0 the fill color, index 1 the stroke
 * color (obtainStyledAttributes wants them in ascending id order).
 */
public final class Styleable {
    public static final int[] attrs = {android.R.attr.fillColor, android.R.attr.strokeColor};
}
