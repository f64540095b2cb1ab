/*
 * Stand-in for a device's text metrics (Robolectric's legacy Paint shadow gives a font's metrics and
 * a text's bounds as 0, so a line of text has no height): getFontMetrics answers with the default
 * typeface's (Roboto's) metrics at the paint's text size, and getTextBounds with a device's size
 * for a line of text: about half the text size a character, from the ascent to the descent;
 * everything else is Robolectric's.
 * Registered in robolectric.properties, for the legacy graphics mode only (Picker).
 */
package host.graphics;

import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowNativePaint;

@Implements(value = Paint.class, shadowPicker = PaintStandIn.Picker.class)
public class PaintStandIn extends ShadowPaint {
    @RealObject
    private Paint paint;

    @Implementation
    protected float getFontMetrics(Paint.FontMetrics metrics) {
        float size = paint.getTextSize();
        if (metrics != null) {
            // Roboto's, in units of 2048 per em
            metrics.top = -2163f / 2048 * size;
            metrics.ascent = -1900f / 2048 * size;
            metrics.descent = 500f / 2048 * size;
            metrics.bottom = 555f / 2048 * size;
            metrics.leading = 0;
        }
        return 2400f / 2048 * size;
    }

    @Implementation
    protected void getTextBounds(String text, int start, int end, Rect bounds) {
        float size = paint.getTextSize();
        bounds.set(0, Math.round(-1900f / 2048 * size), Math.round(0.55f * size * (end - start)), Math.round(500f / 2048 * size));
    }

    /** Under native graphics Robolectric's native shadow stays, as Robolectric's own picker chooses it. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(PaintStandIn.class, ShadowNativePaint.class);
        }
    }
}
