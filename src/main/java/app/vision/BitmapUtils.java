/*
 * Copies the top-left width×height region of a bitmap. When rotation is non-zero, the copy is also
 * rotated by that many degrees with filtering.
 */
package app.vision;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtils {
    public static Bitmap rotateAndCrop(Bitmap bitmap, int rotation, int width, int height) {
        if (rotation == 0) {
            return Bitmap.createBitmap(bitmap, 0, 0, width, height);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
