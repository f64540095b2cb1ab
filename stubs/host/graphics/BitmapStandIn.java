/*
 * Stand-in for a device's ALPHA_8 bitmaps (Robolectric's legacy Bitmap shadow copies pixels from a
 * buffer only at 4 bytes a pixel): copyPixelsFromBuffer reads one alpha byte a pixel for ALPHA_8,
 * as a device does; everything else is Robolectric's.
 * Registered in robolectric.properties, for the legacy graphics mode only (Picker).
 */
package host.graphics;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;

@Implements(value = Bitmap.class, shadowPicker = BitmapStandIn.Picker.class)
public class BitmapStandIn extends ShadowLegacyBitmap {
    @RealObject
    private Bitmap bitmap;

    @Implementation
    @Override
    protected void copyPixelsFromBuffer(Buffer src) {
        if (bitmap.getConfig() != Bitmap.Config.ALPHA_8) {
            super.copyPixelsFromBuffer(src);
            return;
        }
        ByteBuffer alpha = (ByteBuffer) src;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                setPixel(x, y, (alpha.get() & 0xFF) << 24);
            }
        }
    }

    /** Under native graphics Robolectric's native shadow stays, as Robolectric's own picker chooses it. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(BitmapStandIn.class, ShadowNativeBitmap.class);
        }
    }
}
