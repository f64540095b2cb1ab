package drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Canvas helpers of the text designs and their image layers: tinting a paint and drawing an image
 * source into a rect.
 */
public final class PoolRegistry {

    /** Draws the image as it is. */
    public static final int MODE_NORMAL = 1;
    /** Draws the image mirrored left to right. */
    public static final int MODE_FLIPPED = 2;

    private PoolRegistry() {
    }

    /** Tints everything the paint draws with the color (its alpha kept); 0 removes the tint. */
    public static void setTint(Paint paint, int color) {
        paint.setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    public static void drawImage(Canvas canvas, ImageSource image, RectF rect, Paint paint, int mode) {
        drawImage(canvas, image, rect, paint, mode, null);
    }

    /**
     * Draws the image (or its crop part, when crop is not null) stretched into rect; mode is
     * MODE_NORMAL or MODE_FLIPPED. An image without a bitmap draws nothing.
     */
    public static void drawImage(Canvas canvas, ImageSource image, RectF rect, Paint paint, int mode, Rect crop) {
        if (image == null || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        Bitmap bitmap = image.getBitmap(Math.round(rect.width()), Math.round(rect.height()), true);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        if (mode == MODE_FLIPPED) {
            canvas.scale(-1.0f, 1.0f, rect.centerX(), rect.centerY());
        }
        canvas.drawBitmap(bitmap, crop, rect, paint);
        canvas.restore();
    }
}
