package collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.sticker.FrameAsset;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.BitmapResources;

public final class ImageDrawer {

    public FrameAsset tile;

    public ImageDrawer(FrameAsset tile) {
        this.tile = tile;
    }
    /**
     * Draws the image of the frame asset into the clip rect.
     *
     * @param canvas The canvas to draw into.
     * @param clipRect The area to draw into. Nothing is drawn if it misses the rect.
     */
    public void draw(
            Canvas canvas,
            Rect rect,
            RectF clipRect,
            Paint paint) {

        canvas.save();

        Bitmap out = null;

        // The inner translate undoes this one, so the bitmap lands in clipRect in the canvas's
        // original coordinates.
        canvas.translate(rect.left, rect.top);
        RectF asset =new RectF(rect);
        // When rect misses clipRect, nothing is drawn; each save is still paired with a restore.
        if (RectF.intersects(asset, clipRect)) {

            canvas.save();

            canvas.translate(-rect.left, -rect.top);

            ImageSource bitmap = tile.image;
            ImageSource alternate = tile.alternateImage;

            // A hidden asset leaves out null, so BitmapResources.transparentBitmap is drawn instead.
            if (!tile.isHidden()) {
                out = bitmap.getBitmap(rect, clipRect);
                // When both images produce a bitmap, the main one is replaced by BitmapResources.transparentBitmap.
                if (tile.hiddenByAlternate && out != null && (alternate.getBitmap(rect, clipRect) != null)) {
                    out = BitmapResources.transparentBitmap;
                }
            }

            // A null source rect scales the whole bitmap into clipRect.
            canvas.drawBitmap(out != null ? out : BitmapResources.transparentBitmap, null, clipRect,
                    paint);
            canvas.restore();
        }

        canvas.restore();
    }
}
