/*
 * Draws a preview of the current brush inside a RecyclerView. When the size changes, onSizeChanged
 * builds a RelativeContext inset from the view edges and calls updatePainter. updatePainter
 * records a fixed zig-zag stroke with the current size, hardness and color, wraps it in a
 * StrokePath, and tints the whole view layer with the brush color. onDraw walks that path and
 * stamps the brush bitmap at regular steps. The setters only store values, so a new size, color or
 * hardness appears after the next updatePainter call.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.transform.RectPool;

import brush.BrushStamp;
import brush.StrokePath;

import brush2.BrushSettings2;
import brush2.BrushStrokeManager;
import brush2.PaintChunk;

import ly.img.android.pesdk.utils.RelativeContext;

public class BrushToolPreviewView extends RecyclerView {
    public RelativeContext relativeContext;
    public double          size = 0.05f;
    public int             color = 0xFFFFFFFF;
    public float           hardness = 1;
    /**
     * Holds the single preview stroke. Its chunks are cleared and rebuilt on every updatePainter
     * call.
     */
    public BrushStrokeManager pressureCurve = new BrushStrokeManager();

    /**
     * Built by updatePainter; onDraw draws nothing while it is null.
     */
    public StrokePath painter;

    public BrushToolPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushToolPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // RecyclerView is a ViewGroup, and those skip onDraw by default. Without this call the
        // stroke would never be drawn.
        setWillNotDraw(false);
    }

    public RelativeContext getRelativeContext() {
        return relativeContext;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * relativeContext must already be set, because it is passed into the StrokePath. onSizeChanged
     * sets it before calling this method. The four points trace a zig-zag through relative
     * coordinates: (0,0), (0.25,1), (0.5,0) and (1,1).
     */
    public final void updatePainter() {
        BrushSettings2 setting = new BrushSettings2(size, hardness, color);
        pressureCurve.chunks.clear();
        PaintChunk chunk = pressureCurve.startChunk(setting);
        pressureCurve.addPoint(0f, 0f);
        pressureCurve.addPoint(0.25f, 1f);
        pressureCurve.addPoint(0.5f, 0f);
        pressureCurve.addPoint(1f, 1f);
        pressureCurve.finishChunk();

        painter = new StrokePath(chunk, relativeContext);

        // The tint color defaults to opaque white and is replaced only when the painter's chunk
        // and its brush settings both exist.
        Integer color = 0xFFFFFFFF;

        PaintChunk c = painter.chunk;
        if (c != null) {
            BrushSettings2 s = c.brush;
            if (s != null)
                color = s.count;
        }

        if (color == null) {
            color = 0xFFFFFFFF;
        }
        // The matrix ignores the source RGB and writes the brush's red, green and blue as constant
        // offsets, keeping only source alpha. Every stamp therefore becomes a solid silhouette in
        // the brush color.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Tints the drawn stroke with the brush color.
        paint.setColorFilter(new ColorMatrixColorFilter(new float[]{
            0, 0, 0, 0, Color.red(color),
            0, 0, 0, 0, Color.green(color),
            0, 0, 0, 0, Color.blue(color),
            0, 0, 0, 1, 0
        }));
        // The brush color's own alpha becomes the opacity of the whole layer, so overlapping
        // stamps are not made more transparent one by one.
        paint.setAlpha(Color.alpha(color));
        // A hardware layer with this paint applies the color filter and alpha once, when the layer
        // is composited.
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        StrokePath painter = this.painter;
        if (painter != null) {
            float distance = 0;
            synchronized (painter) {
                painter.rebuildPath();
                float length = painter.pathMeasure.getLength();
                RelativeContext pathContext = painter.relativeContext;
                if (pathContext == null) {
                    throw new RuntimeException("call setChunk(...) before use");
                }
                BrushStamp stamp = painter.stamp;
                if (stamp == null) {
                    throw new RuntimeException("call setChunk(...) before use");
                }
                PaintChunk chunk = painter.chunk;
                if (chunk == null) {
                    throw new RuntimeException("call setChunk(...) before use");
                }
                // Walk along the path and stamp the brush bitmap at each step.
                double step = Math.max(chunk.brush.stepSize, 1.0 / pathContext.size) * pathContext.size;
                for (; distance < length; distance += (float) step) {
                    painter.pathMeasure.getPosTan(distance, painter.point, painter.tangent);
                    float[] position = painter.point;
                    // Each point is turned into a fraction of the path context and then mapped
                    // into the stamp's context. Half the bitmap size is subtracted so each stamp
                    // is centred on the point.
                    double relativeX = (position[0] - pathContext.offsetX) / pathContext.width;
                    double relativeY = (position[1] - pathContext.offsetY) / pathContext.height;
                    Bitmap stampBitmap = (Bitmap) stamp.stampTexture.getValue();
                    RelativeContext stampContext = stamp.relativeContext;
                    canvas.drawBitmap(
                        stampBitmap,
                        (float) (relativeX * stampContext.width + stampContext.offsetX - stampBitmap.getWidth() / 2f),
                        (float) (relativeY * stampContext.height + stampContext.offsetY - stampBitmap.getHeight() / 2f),
                        stamp.paint
                    );
                }
                // The measure is cleared after drawing. The next onDraw measures again after
                // rebuildPath.
                painter.pathMeasure.setPath(null, false);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The inset leaves room for the brush around the stroke. For example, size 0.05 at density
        // 3 gives ceil(30.05) = 31 px, and that amount is passed for the left/top and subtracted
        // from the width/height.
        int sizeDiff = (int) Math.ceil(size + getResources().getDisplayMetrics().density * 10);
        relativeContext = new RelativeContext(RectPool.obtainSet(
            sizeDiff, sizeDiff,
            w - sizeDiff, h - sizeDiff
        ));
        // The painter is rebuilt so the stroke matches the new context.
        updatePainter();
    }

    /**
     * Only stores the value; it does not call updatePainter or invalidate.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
    }

    public void setSize(double size) {
        this.size = size;
    }
}
