package collage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.transform.RectPool;

import enums.EnumSupport;

import holder.Triplet;

/**
 * Draws TileLayouts in the specified rendering space.
 */
public final class TileRenderer {

    /**
     * The TileLayout
     */
    public TileLayout layout;

    /**
     * The geometry calculator, which also caches the resulting rects.
     */
    public BorderCache geometry;

    /**
     * Initializes this renderer with a TileLayout
     *
     * @param layout The TileLayout used by this renderer.
     */
    public TileRenderer(TileLayout layout) {
        this.layout = layout;
    }

    /**
     * The main drawing function. It draws all four strips of the border.
     *
     * @param canvas The canvas used for the draw mode.
     * @param renderRect The render rect, in which the renderer shall draw the whole border.
     * @param clipRect The clipping rectangle to avoid unnecessary drawing.
     * @param thicknessRatio The ratio to be multiplied with the shorter side of the render rect;
     *                       the result is ceiled.
     */
    public void draw(
            Canvas canvas, Rect renderRect, RectF clipRect, float thicknessRatio, Paint paint) {

        // Select the geometry calculator for the layout mode.
        switch (EnumSupport.ordinal(layout.mode)) {
            // A new cache is built on every draw. For any ordinal other than 0 or 1, the previous
            // geometry stays; if there is none, synchronizing on null throws a
            // NullPointerException.
            case 0:
                this.geometry = new HorizontalBorderCache(this.layout);
                break;
            case 1:
                geometry = new VerticalBorderCache(layout);
                break;
        }

        // Perfom the actual draw operation.

        canvas.save();

        // Translate the canvas so that the render rect starts at 0,0.

        canvas.translate(renderRect.left, renderRect.top);

        // Clipping rect 0,0-aligned.
        RectF alignedClipRect = new RectF(clipRect);
        // The clip rect is shifted into the translated space so the strip rects and the clip are
        // compared in the same coordinates.
        alignedClipRect.offset(-renderRect.left, -renderRect.top);

        // Ceil the rect...
        Rect ceiledIntegerRect = (Rect) RectPool.pool.obtain();
        ceiledIntegerRect.set(renderRect);
        // Example: a render rect of (100,50,400,250) becomes (0,0,300,200).
        ceiledIntegerRect.offsetTo(0, 0);

        // Reset the ceiled rect to the bounds of the container.
        BorderCache cachedLayout;

        //noinspection SynchronizationOnLocalVariableOrMethodParameter
        synchronized (cachedLayout = this.geometry) {
            // Bounds and thickness must be set before any strip is created, since every create
            // method reads both.
            cachedLayout.bounds.set(ceiledIntegerRect);
            // Example: a ratio of 0.033 on a 300x200 rect gives ceil(6.6) = 7.
            cachedLayout.thickness = (float) Math.ceil(thicknessRatio * Math.min(
                    ceiledIntegerRect.width(),
                    ceiledIntegerRect.height()));
            // The cached strips are reset in the same block as the bounds.
            cachedLayout.bottom = null;
            cachedLayout.right = null;
            cachedLayout.top = null;
            cachedLayout.left = null;
        }

        RectPool.recycle(ceiledIntegerRect);

        // Strips are created lazily in the order they are drawn, and later strips paint over
        // earlier ones, so reordering changes what shows at the corners.
        switch (layout.mode) {
            case Tile.MODE_PATTERN:
                this.drawRight(canvas, alignedClipRect, paint);
                this.drawTop(canvas, alignedClipRect, paint);
                this.drawLeft(canvas, alignedClipRect, paint);
                this.drawBottom(canvas, alignedClipRect, paint);
                break;

            default:
                this.drawLeft(canvas, alignedClipRect, paint);
                this.drawBottom(canvas, alignedClipRect, paint);
                this.drawRight(canvas, alignedClipRect, paint);
                this.drawTop(canvas, alignedClipRect, paint);
                break;
        }

        canvas.restore();
    }

    /**
     * The actual drawing of the left tile.
     *
     * @param canvas The canvas to draw on.
     * @param clipRect The clip rect
     */
    public void drawLeft(Canvas canvas, RectF clipRect, Paint paint) {
        BorderCache cache = this.geometry;
        // Left and bottom pass MODE_PATTERN so drawBorder repeats their middle image along x; both
        // are horizontal strips in either cache.
        drawBorder(
                canvas,
                cache.left = cache.left != null ? cache.left : cache.createLeft(),
                layout.left,
                clipRect,
                Tile.MODE_PATTERN,
                paint);
    }

    /**
     * The actual drawing of the right tile. Caches will be
     * built here as well.
     *
     * @param canvas The canvas to draw on.
     * @param clipRect The clipping rect
     * @param paint The paint to use.
     */
    public void drawRight(Canvas canvas, RectF clipRect, Paint paint) {
        BorderCache cache = this.geometry;
        // Top and right pass MODE_BORDER so the middle image repeats along y, matching their
        // vertical strips.
        drawBorder(
                canvas,
                cache.right = cache.right != null ? cache.right : cache.createRight(),
                layout.right,
                clipRect,
                Tile.MODE_BORDER,
                paint);
    }

    /**
     * The actual drawing of the top tile.
     *
     * @param canvas The canvas
     * @param clipRect The clipping rect
     * @param paint The paint to use.
     */
    public void drawTop(Canvas canvas, RectF clipRect, Paint paint) {
        BorderCache cache = this.geometry;
        drawBorder(
                canvas,
                cache.top = cache.top != null ? cache.top : cache.createTop(),
                layout.top,
                clipRect,
                Tile.MODE_BORDER,
                paint);
    }

    /**
     * The actual drawing of the bottom tile.
     *
     * @param canvas The canvas
     * @param clipRect The clipping rect
     * @param paint The paint to use.
     */
    public void drawBottom(Canvas canvas, RectF clipRect, Paint paint) {
        BorderCache cache = this.geometry;
        drawBorder(
                canvas,
                cache.bottom = cache.bottom != null ? cache.bottom : cache.createBottom(),
                layout.bottom,
                clipRect,
                Tile.MODE_PATTERN,
                paint);
    }

    /**
     * Basic method to render a border according to its geometry.
     *
     * @param canvas The canvas to paint into.
     * @param geometry The performed geometry calculation + spacing.
     * @param tile The tile to use
     * @param clipRect The rect that actually needs to be drawn.
     * @param preferredMode The mode for the middle tile.
     */
    public synchronized void drawBorder(Canvas canvas,
                          Triplet geometry,
                          Tile tile,
                          RectF clipRect,
                          int preferredMode,
                          Paint paint) {

        // Only the middle rect takes the tile's own mode, so it is either stretched or repeated.
        if (tile != null && geometry != null && tile.top != null) {
            tile.top.drawTiled(
                    canvas,
                    (RectF) geometry.second,
                    tile.mode,
                    preferredMode == Tile.MODE_PATTERN,
                    clipRect,
                    paint);
        }

        // End pieces always use MODE_PATTERN, which makes drawTiled stretch one image into the
        // rect.
        if (tile != null && geometry != null && tile.left != null) {
            tile.left.drawTiled(canvas,
                    (RectF) geometry.first,
                    Tile.MODE_PATTERN,
                    false,
                    clipRect,
                    paint);
        }

        if (tile != null && geometry != null && tile.bottom != null) {
            tile.bottom.drawTiled(canvas,
                    (RectF) geometry.third,
                    Tile.MODE_PATTERN,
                    false,
                    clipRect,
                    paint);
        }
    }
}
