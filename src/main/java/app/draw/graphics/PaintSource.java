package app.draw.graphics;

import android.graphics.Paint;

/**
 * A paint that a DrawCanvas draws with: it hands over the platform Paint underneath.
 */
public interface PaintSource {
    Paint asFrameworkPaint();
}
