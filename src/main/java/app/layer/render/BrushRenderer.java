/*
 * Renders the brush painting as a GL layer. Stroke chunks from the shared BrushStrokeManager are
 * drawn into an off-screen chunk buffer, merged one at a time into a frame buffer texture, and the
 * frame buffer is then drawn over the image inside the crop scissor. Touch events build the
 * chunks: a new one starts on down, points are added on each event, and it is finished on release.
 * The manager's listener callbacks request renders, and chunk removal or a reset can also force a
 * full redraw. chunkIndex and chunkProgress carry the drawing position across frames, so a frame
 * that uses up its budget resumes there on the next render. glSetup must run before onDrawLayer,
 * because it creates the scissors, programs, shapes and buffers that drawing uses.
 */
package app.layer.render;

import android.graphics.Rect;
import android.opengl.GLES20;

import app.settings.StateHandler;
import app.transform.MultiRect;
import app.transform.PooledMatrix;
import app.transform.RectPool;
import brush.StrokePath;
import brush2.BrushSettings2;
import brush2.BrushStrokeManager;
import brush2.PaintChunk;
import app.filter.TintProgram;
import gl.Drawer;
import glutil.GlUtils;
import kotlin.jvm.internal.Intrinsics;
import layer.GlDrawLayer;
import ly.img.android.opengl.canvas.GlClearScissor;
import gl.GlShape2;
import glprogram.TextureCopyProgram;
import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import app.gltexture.LIMITS;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.RelativeContext;
import ly.img.android.pesdk.utils.TouchEventHelper;
import render.request.LayerRequest;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.math.MathKt;

public final class BrushRenderer extends GlDrawLayer implements BrushStrokeManager.Listener {
    public final BrushSettings brushSettings;
    /**
     * Image rect taken from setImageRect; its size drives the buffer size and the padding.
     */
    public final Rect bounds;
    /**
     * The -1 start values make the first updateBufferSize call always see a change and create the
     * textures.
     */
    public int lastWidth;
    public int lastHeight;
    public boolean needsFullRedraw;
    /**
     * Reused two-element array that holds one touch point while it is mapped in place through
     * relativeImageContext.
     */
    public final float[] touchPoint;
    public RelativeContext relativeImageContext;
    public RelativeContext relativeBufferContext;
    /**
     * One-element array so drawChunk can write back the budget it has left; onDrawLayer resets it
     * to 5000 each frame and reads a negative value as a used-up budget.
     */
    public final int[] paintChunkLimit;
    public StrokePath paintChunkDrawer;
    public BitmapData frameBufferTexture;
    public BitmapData chunkBufferTexture;
    /**
     * Index of the chunk being drawn, with chunkProgress telling how far into it drawing has got;
     * both persist between frames so an unfinished chunk resumes where it stopped.
     */
    public int chunkIndex;
    public float chunkProgress;
    public GlShape2 imageShape;
    public TextureCopyProgram shapeDrawProgram;
    public GlShape2 stageShape;
    public GlClearScissor glDrawScissor;
    public GlClearScissor glDisplayScissor;
    /**
     * Extra pixels that round the bounds width up to a multiple of 8; onDrawLayer adds them to the
     * image shape's right edge.
     */
    public int paddingWidth;
    public boolean isDrawing;
    public final Lazy transformSettings;

    /**
     * Static, so every BrushRenderer shares the points that glSetup sets on it.
     */
    public static final PooledMatrix identityMatrix = PooledMatrix.obtainPermanent();

    public BrushRenderer(final StateHandler stateHandler, final BrushSettings brushSettings) {
        super(stateHandler);
        Intrinsics.checkNotNullParameter(brushSettings, "brushSettings");

        this.brushSettings = brushSettings;
        this.bounds = RectPool.obtainSet(0, 0, 0, 0);
        this.lastWidth = -1;
        this.lastHeight = -1;
        this.needsFullRedraw = true;
        this.touchPoint = new float[]{0f, 0f};
        this.paintChunkLimit = new int[]{5000};
        // The TransformSettings lookup is deferred until onDrawLayer first needs the crop rect.
        this.transformSettings = (Lazy) LazyKt.lazy(new BrushTransformProvider(this));

        // Read the chunk count once under the chunk lock
        getPainting().chunks.acquire();
        getPainting().chunks.size();
        getPainting().chunks.release();
    }

    @Override
    public final void onChunkStarted(final BrushStrokeManager painting, final PaintChunk newChunk) {
        render();
    }

    @Override
    public final void onChunkRemoved(final BrushStrokeManager painting, final PaintChunk removedChunk) {
        // The frame buffer still holds the removed chunk's pixels, so it must be rebuilt from the
        // first chunk.
        this.needsFullRedraw = true;
        render();
    }

    @Override
    public final void onUpdated(final BrushStrokeManager painting) {
        render();
    }

    @Override
    public final void onReset(final BrushStrokeManager painting) {
        final BrushStrokeManager.ChunkList chunks = painting.chunks;
        boolean wantFullUpdate;

        chunks.acquire();
        try {
            // A full redraw is needed only if no chunk is left at chunkIndex, e.g. chunkIndex 3
            // with 3 chunks left; otherwise drawing simply continues from the current position.
            wantFullUpdate = chunks.size() <= this.chunkIndex;
        } finally {
            chunks.release();
        }

        if (wantFullUpdate) {
            this.needsFullRedraw = true;
        }

        render();
    }

    public final boolean updateBufferSize() {
        // Only a change in size reallocates; returning false leaves the buffers and
        // relativeBufferContext untouched.
        if (this.lastWidth != this.bounds.width() || this.lastHeight != this.bounds.height()) {
            this.lastWidth = this.bounds.width();
            this.lastHeight = this.bounds.height();

            final float ratio = (float) this.bounds.width() / this.bounds.height();

            int bufferWidth = this.bounds.width();
            int bufferHeight = this.bounds.height();

            // Each side is clamped to the smaller of the GL max texture size and 4096, and the
            // other side follows the aspect ratio: bounds of 6000x3000 with a 4096 limit give a
            // 4096x2048 buffer.
            if (bufferWidth > LIMITS.getMaxTextureSize()) {
                bufferWidth = Math.min(LIMITS.getMaxTextureSize(), 4096);
                bufferHeight = MathKt.roundToInt((float) bufferWidth / ratio);
            }
            if (bufferHeight > LIMITS.getMaxTextureSize()) {
                bufferHeight = Math.min(LIMITS.getMaxTextureSize(), 4096);
                bufferWidth = MathKt.roundToInt((float) bufferHeight * ratio);
            }

            MultiRect rect = MultiRect.obtain();
            Rect intRect;

            rect.set(this.bounds);
            // Scaling the bounds by the buffer-to-bounds width ratio gives the buffer-space rect
            // that chunks are mapped into.
            rect.scaleBy((float) bufferWidth / this.bounds.width());
            intRect = rect.obtainRoundOut();
            rect.recycle();
            this.relativeBufferContext = new RelativeContext(intRect);

            // Both textures are created together on first use and resized together afterwards, so
            // they always share one size.
            if (this.frameBufferTexture == null) {
                this.frameBufferTexture = new BitmapData(bufferWidth, bufferHeight);
                this.frameBufferTexture.setBehave(
                        GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                        GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE
                );
                this.chunkBufferTexture = new BitmapData(bufferWidth, bufferHeight);
                this.chunkBufferTexture.setBehave(
                        GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                        GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE
                );
            } else {
                this.frameBufferTexture.setSize(bufferWidth, bufferHeight);
                this.chunkBufferTexture.setSize(bufferWidth, bufferHeight);
            }

            // True tells onDrawLayer that the buffers were resized and must be repainted.
            return true;
        }

        return false;
    }

    @Override
    public final boolean isRelativeToCrop() {
        return false;
    }

    @Override
    public final void setImageRect(final Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "rect");
        this.relativeImageContext = new RelativeContext(rect);
        this.bounds.set(rect);
        render();
    }

    @Override
    public final boolean glSetup() {
        // With empty bounds setup fails and no GL objects are created yet.
        if (this.bounds.isEmpty()) {
            return false;
        }

        this.needsFullRedraw = true;
        this.chunkIndex = 0;
        this.glDrawScissor = new GlClearScissor();
        this.glDisplayScissor = new GlClearScissor();
        this.shapeDrawProgram = new TextureCopyProgram();

        // Padding
        int restWidth = this.bounds.width();
        final int pad = 8;
        // Pixels needed to reach the next multiple of 8: width 1001 gives (8 - 1) % 8 = 7, and
        // width 1000 gives (8 - 0) % 8 = 0.
        restWidth = (pad - restWidth % pad) % pad;
        this.paddingWidth = restWidth + this.bounds.width() - this.bounds.width();

        updateBufferSize();

        restWidth = this.bounds.width();
        // Padded width over real width, e.g. 1008 / 1001 for width 1001, so the quad's right edge
        // reaches past the real width to cover the padding.
        final float endU = (float) ((pad - restWidth % pad) % pad + restWidth) / this.bounds.width();
        final float[] vertex = new float[]{
                0.0f, 0.0f,
                0.0f, 1.0f,
                endU, 0.0f,
                endU, 1.0f
        };
        final float[] uv = new float[]{
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f
        };
        // Map the unit coordinates to clip space
        final float fac = 1.0f / 2.0f;
        // Even entries u become 2u - 1 and odd entries v become 1 - 2v, so the four corners become
        // (-1,-1), (-1,1), (1,-1) and (1,1), with y flipped.
        for (int i = 0, l = uv.length; i < l; ++i) {
            if ((i & 1) == 0) {
                uv[i] = uv[i] / fac + -1.0f;
            } else {
                uv[i] = 1.0f - uv[i] / fac;
            }
        }
        BrushRenderer.identityMatrix.setPoints(vertex, uv);

        // The stroke drawer gets its own drawer and tint program; onDrawLayer uses it both to draw
        // chunks and to bind the program that merges the chunk buffer.
        this.paintChunkDrawer = new StrokePath();
        this.paintChunkDrawer.drawer = new Drawer();
        this.paintChunkDrawer.brushProgram = new TintProgram();
        // imageShape draws the buffers over the image, while stageShape copies the chunk buffer
        // across the whole frame buffer.
        this.imageShape = new GlShape2(false);
        this.stageShape = new GlShape2(true);

        return true;
    }

    @Override
    public final void onDetachedFromUI(final StateHandler stateHandler) {
        Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
        // Stops the stroke manager calling back into a detached layer.
        getPainting().strokeListeners.remove(this);
        super.onDetachedFromUI(stateHandler);
    }

    @Override
    public final void onDrawLayer(final LayerRequest requested) {
        Intrinsics.checkNotNullParameter(requested, "requested");

        // Recreate buffer texture
        this.needsFullRedraw = this.needsFullRedraw || updateBufferSize();

        // Set clipping (not rotation,scale,...)
        this.glDrawScissor.apply();

        // Draw the pending chunks into the frame buffer
        boolean needAnotherDraw = false;
        // The chunk lock is held for the whole draw, so the list cannot change between size() and
        // get(); the outer finally releases it even if drawing throws.
        final BrushStrokeManager.ChunkList chunks = getPainting().chunks;

        chunks.acquire();
        try {

            // Something changed: clear the frame buffer and start again at the first chunk
            if (this.needsFullRedraw) {
                this.chunkProgress = 0;

                try {
                    // Opening and closing a record pass with no draw calls is what empties the
                    // frame buffer before the chunks are replayed.
                    this.frameBufferTexture.startRecord(true, 0);

                    // Reduce chunkIndex
                    this.chunkIndex = Math.min(this.chunkIndex, chunks.size() - 1);
                    while (this.chunkIndex > 0) {
                        this.chunkIndex--;
                    }
                    this.chunkIndex = Math.max(this.chunkIndex, 0);

                    // If startRecord throws, the flag stays set and the next draw tries the full
                    // redraw again.
                    this.needsFullRedraw = false;
                } catch (final Exception exception) {
                    exception.printStackTrace();
                } finally {
                    this.frameBufferTexture.stopRecord();
                }
            }

            // Fresh budget for this frame; drawChunk lowers it as it draws.
            this.paintChunkLimit[0] = 5000;

            // Draw the next chunks until the limit is used up
            while (this.chunkIndex < chunks.size()) {
                final PaintChunk chunk = chunks.get(this.chunkIndex);
                // The chunk is mapped through relativeBufferContext, so updateBufferSize must
                // already have run.
                this.paintChunkDrawer.setChunk2(chunk, this.relativeBufferContext);

                // Rendering to chunk buffer
                this.chunkBufferTexture.startRecord(this.chunkProgress == 0, 0);
                // drawChunk returns the new progress and writes the remaining budget back into
                // paintChunkLimit[0].
                this.chunkProgress = this.paintChunkDrawer.drawChunk(
                        identityMatrix, this.chunkProgress, this.paintChunkLimit
                );

                // With budget left and more chunks after this one, the chunk is baked into the
                // frame buffer and drawing moves on. The last chunk is never baked here; it stays
                // in the chunk buffer and is drawn on top further down. Only a negative budget
                // sets needAnotherDraw, so reaching the last chunk with budget left asks for no
                // further frame.
                if (this.paintChunkLimit[0] >= 0 && this.chunkIndex < chunks.size() - 1) {
                    this.chunkProgress = 0;
                    this.chunkIndex++;
                    this.chunkBufferTexture.stopRecord();

                    // Rendering to frame buffer
                    try {
                        this.frameBufferTexture.startRecord(false, 0);
                        // Merges the chunk buffer through the brush program onto the frame buffer.
                        this.stageShape.bindProgram(this.paintChunkDrawer.bindBrushProgram(this.chunkBufferTexture));
                        this.stageShape.draw();
                        this.stageShape.unbind();
                    } catch (final Exception exception) {
                        exception.printStackTrace();
                    } finally {
                        this.frameBufferTexture.stopRecord();
                    }
                } else {
                    // Last chunk reached or limit used up
                    needAnotherDraw = this.paintChunkLimit[0] < 0;
                    this.chunkBufferTexture.stopRecord();
                    break;
                }
            }

            // Draw image
            final MultiRect crop = MultiRect.obtain();
            crop.set(this.bounds);
            // Extends the right edge by paddingWidth to match the padded buffer width.
            crop.setRightClamped(crop.right + this.paddingWidth);
            GlShape2.update(this.imageShape, crop, requested.getTransformation(), requested.getRegion(), 8);
            crop.recycle();

            // Push clip
            final MultiRect worldRect = ((TransformSettings) this.transformSettings.getValue()).getCropRect(requested.getTransformation());
            this.glDisplayScissor.push(worldRect, requested.getRegion());
            worldRect.recycle();
            this.glDisplayScissor.apply();
            GlUtils.flush();

            this.imageShape.bindProgram(this.shapeDrawProgram);
            // The chunks already baked into the frame buffer are drawn first.
            this.shapeDrawProgram.setTexture(this.frameBufferTexture);
            // Doing the draw
            this.imageShape.draw();
            this.imageShape.unbind();

            // Draw current brush state
            if (this.chunkProgress != 0) {
                // Non-zero progress means the chunk buffer holds a chunk not yet baked into the
                // frame buffer, so it is drawn on top with the brush program.
                this.imageShape.bindProgram(this.paintChunkDrawer.bindBrushProgram(this.chunkBufferTexture));
                this.imageShape.draw();
                this.imageShape.unbind();
            }

            // Pop clip
            this.glDisplayScissor.pop();
        } finally {
            chunks.release();
        }

        // Render again if needed
        if (needAnotherDraw) {
            // Schedules another frame, which resumes at chunkIndex and chunkProgress.
            flagAsIncomplete();
            render();
        }
    }

    public final BrushStrokeManager getPainting() {
        // The painting is read from the settings on each call rather than kept in a field.
        return this.brushSettings.getPainting();
    }

    @Override
    public final void onAttachedToUI(final StateHandler stateHandler) {
        Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
        super.onAttachedToUI(stateHandler);
        // Registers for chunk callbacks after the base attach; onDetachedFromUI removes the
        // registration.
        getPainting().strokeListeners.touch(this);
    }

    @Override
    public final void onWorldTransformationChanged(final EditorShowState showState) {
        Intrinsics.checkNotNullParameter(showState, "showState");
        super.onWorldTransformationChanged(showState);
    }

    @Override
    public final void onMotionEvent(final TouchEventHelper event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // When editing is off, every touch is ignored, including a release that would finish a
        // stroke.
        if (!this.brushSettings.isEditable()) {
            return;
        }
        if (event.isDown()) {
            final BrushStrokeManager painting = getPainting();
            // A touch-down discards any unfinished chunk, then starts a new one with a snapshot of
            // the current size, hardness and color.
            painting.discardChunk();

            final BrushSettings brushSettings = this.brushSettings;
            painting.startChunk(new BrushSettings2(
                    brushSettings.getBrushSize(),
                    brushSettings.getBrushHardness(),
                    brushSettings.getBrushColor()
            ));

            this.isDrawing = true;
        }

        // Moves and releases with no preceding down in this renderer are ignored.
        if (!this.isDrawing) {
            return;
        }

        final TouchEventHelper.Pointer pointer = event.getPointer();
        this.touchPoint[0] = pointer.getX();
        this.touchPoint[1] = pointer.getY();
        // The pointer is recycled as soon as its coordinates have been copied out.
        pointer.recycle();
        // Converts the point in place with the image context from setImageRect.
        this.relativeImageContext.mapPoint(this.touchPoint);

        final BrushStrokeManager painting = getPainting();
        painting.addPoint(this.touchPoint[0], this.touchPoint[1]);

        // Lifting the finger ends the stroke. A successful finishChunk requests an extra
        // render.
        if (event.isRelease()) {
            if (getPainting().finishChunk()) {
                render();
            }
            this.isDrawing = false;
        }

        // Every handled event requests a render, so the stroke appears while it is being drawn.
        render();
    }

    @Override
    public final boolean equals(final Object o) {
        // Equality rests only on the class: any two BrushRenderer instances compare equal, while
        // null or any other class does not.
        return o != null && Intrinsics.areEqual(BrushRenderer.class, o.getClass());
    }
}
