/*
 * Fills a rect with one image source, either stretched once or repeated along one axis, and passes
 * its source and work rect through a Parcel. In repeat mode, drawTiled scales the image to the
 * area's cross size and picks how many copies fit. It then walks the shared cursor rect along the
 * area inside a layer bounded by it, shaving one pixel off chosen copies so their rounded sizes
 * add up to the area length.
 */
package collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import app.state.ImageSize;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class TiledImage implements Parcelable {

    public ImageSource source;
    /**
     * Work rect reused by every repeat-mode draw for the copy being placed; it is also written to
     * the Parcel.
     */
    public RectF cursor = new RectF();

    /**
     * Reads in the same order writeToParcel writes: cursor, then source.
     */
    public TiledImage(Parcel dest) {
        this.cursor = dest.readParcelable(RectF.class.getClassLoader());
        this.source = dest.readParcelable(ImageSource.class.getClassLoader());
    }

    public TiledImage(ImageSource key) {
        this.source = key;
    }

    /**
     * Draws the image into the area, either stretched or repeated along one axis.
     *
     * @param canvas The canvas to draw into.
     * @param area The area to fill.
     * @param mode Mode 1 stretches the image, any other mode repeats it.
     * @param horizontal Whether the image is repeated along the x axis.
     * @param clipRect Only copies that intersect this rect are drawn.
     * @param paint The paint to use.
     */
    public void drawTiled(Canvas canvas, RectF area, int mode, boolean horizontal, RectF clipRect, Paint paint) {
        // An area that misses the clip rect draws nothing and requests no bitmap.
        if (RectF.intersects(area, clipRect)) {
            if (mode != Tile.MODE_PATTERN) {
                ImageSize size = getSize();
                int count;
                float tileWidth;
                float tileHeight;
                int coveredLength;
                float areaLength;
                if (horizontal) {
                    float scale = area.height() / size.height;
                    // Example: a 101x20 area and a 30x10 image give scale 2, count ceil(101/60) =
                    // 2, tileWidth ceil(50.5) = 51, covered length 102 and overflow 1.
                    count = Math.max(1, (int) Math.ceil(area.width() / (size.width * scale)));
                    float width = area.width();
                    float countF = count;
                    tileWidth = (int) Math.ceil(width / countF);
                    tileHeight = (int) Math.ceil(size.height * scale);
                    coveredLength = (int) (countF * tileWidth);
                    areaLength = area.width();
                } else {
                    float scale = area.width() / size.width;
                    count = Math.max(1, (int) Math.ceil(area.height() / (size.height * scale)));
                    tileWidth = (int) Math.ceil(size.width * scale);
                    float height = area.height();
                    float countF = count;
                    tileHeight = (int) Math.ceil(height / countF);
                    coveredLength = (int) (countF * tileHeight);
                    areaLength = area.height();
                }
                // Pixels by which the copies exceed the area.
                int overflow = coveredLength - (int) areaLength;
                int roundedWidth = Math.round(tileWidth);
                int roundedHeight = Math.round(tileHeight);
                Bitmap bitmap = source.getBitmap(roundedWidth, roundedHeight, false);
                float left = area.left;
                float top = area.top;
                cursor.set(left, top, left + tileWidth, top + tileHeight);
                canvas.saveLayer(area, null, 31);
                // Continuing the example, overflow 1 is not above count/2, so shrinkInterval is 2
                // / 1 = 2 and only copies whose index is a multiple of 2 lose a pixel, so the
                // second copy ends at 101. When overflow exceeds half the count, the test flips:
                // with count 4 and overflow 3, the interval is 4, copies 1 to 3 shrink and copy 4
                // does not.
                int shrinkInterval = count / Math.max(1, overflow > count / 2.0F ? count - overflow : overflow);
                boolean hasOverflow = overflow != 0;
                int index = 1;
                // Each copy starts where the previous, possibly shrunk, one ended, until the
                // cursor leaves the area.
                while (cursor.left < area.right && cursor.top < area.bottom) {
                    // Shrink some copies by one pixel to spread the overflow.
                    if (hasOverflow && (overflow > count / 2) == (index % shrinkInterval != 0)) {
                        if (horizontal) {
                            cursor.right -= 1.0F;
                        } else {
                            cursor.bottom -= 1.0F;
                        }
                    }
                    // Copies outside the clip rect are skipped but still advance the cursor.
                    if (RectF.intersects(cursor, clipRect)) {
                        canvas.drawBitmap(bitmap, null, cursor, paint);
                    }
                    if (horizontal) {
                        cursor.left = cursor.right;
                        cursor.right = cursor.left + tileWidth;
                    } else {
                        cursor.top = cursor.bottom;
                        cursor.bottom = cursor.top + tileHeight;
                    }
                    index++;
                }
                // The scaled bitmap serves only this draw, so its pixels are freed before the
                // layer is restored.
                bitmap.recycle();
                canvas.restore();
                return;
            }
            float width = area.width();
            float height = area.height();
            int roundedWidth = Math.round(width);
            int roundedHeight = Math.round(height);
            // Stretch mode asks for one bitmap at the rounded area size and draws it over the
            // whole area.
            canvas.drawBitmap(source.getBitmap(roundedWidth, roundedHeight, true), null, area, paint);
        }
    }

    public ImageSize getSize() {
        return source.getSize();
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.cursor, flags);
        dest.writeParcelable(this.source, flags);
    }

    public static final Creator<TiledImage> CREATOR = new Creator<TiledImage>() {
        @Override
        public TiledImage createFromParcel(Parcel source) {
            return new TiledImage(source);
        }

        @Override
        public TiledImage[] newArray(int size) {
            return new TiledImage[size];
        }
    };
    //endregion
}
