package app.editor2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.sticker.FrameAsset;
import collage.ImageDrawer;
import collage.TileRenderer;

/**
 * Draws a frame asset into a canvas: a tile frame through TileRenderer, an image frame through
 * ImageDrawer.
 */
public final class FrameDrawer {

    private FrameDrawer() {
    }

    /**
     * @param frame     the frame to draw; NONE draws nothing.
     * @param canvas    the canvas to draw into.
     * @param rect      the rect the frame surrounds.
     * @param clipRect  only this area is drawn.
     * @param scale     frame width as a part of the shorter side of rect.
     */
    public static void drawFrame(FrameAsset frame, Canvas canvas, Rect rect, RectF clipRect, float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (frame.layout != null) {
            new TileRenderer(frame.layout).draw(canvas, rect, clipRect, scale, paint);
        } else if (frame.image != null) {
            new ImageDrawer(frame).draw(canvas, rect, clipRect, paint);
        }
    }
}
