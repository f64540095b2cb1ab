/*
 * Lays out a text sticker's text, rasterizes it into a canvas-backed GL texture and composites
 * that texture through a color-matrix program, while turning touch gestures into moves, pinch
 * scaling, rotation and width changes of the sticker. setImageRect places a new sticker or applies
 * its stored width, and refreshText rebuilds the layout and snapshot and then asks
 * updateTextureSize whether to re-rasterize. Re-rasterizing runs BitmapRenderTask either inline or
 * on a worker under renderLock, and it ends by invoking RenderRunnable, which renders and replays
 * one refresh queued through isRenderPending. The main thread and the worker share
 * isRenderingInProgress, needsRedraw, the texture size arrays and the layout snapshot. onDrawLayer
 * either composites the ready texture or draws the text straight into the texture at the requested
 * region.
 */
package app.layer.render;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.text.TextPaint;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import app.handles.ArrowHandles;
import app.handles.RotateHandle;
import app.handles.SpriteHandle;
import app.settings.StateChangeListener;
import app.settings.StateHandler;
import app.snap.SnapGuides;
import app.sticker.TextStickerConfig;
import app.state.ImageSize;
import app.transform.MultiRect;
import app.transform.PoolEntry;
import app.transform.PooledMatrix;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import layer.GlLayerBase;
import layer.InteractiveLayer;
import ly.img.android.opengl.canvas.GlLayerRect;
import ly.img.android.opengl.textures.GlCanvasTexture;
import app.gltexture.ImageData;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import app.filter.ColorMatrixProgram;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.TransformedVector;
import ly.img.android.pesdk.utils.ResettableLazy;
import ly.img.android.pesdk.utils.TouchEventHelper;
import render.request.LayerRequest;
import text.core.TextLayout;
import kotlin.math.MathKt;
import util.MathUtils;

@SuppressLint("ViewConstructor")
public final class TextSpriteRenderer extends AbstractSpriteLayer implements StateChangeListener, InteractiveLayer {

    /**
     * Filled in the static block with three property references for glTexture, glLayerRect and
     * glProgramSticker.
     */
    public static final KProperty<Object>[] properties;
    public static final Companion Companion;
    /**
     * In refreshText, true makes a text or typeface change remeasure the width through
     * updateSpriteScale, and false keeps the stored width through applyTextSize; it is also passed
     * to splitLines and setText.
     */
    public static boolean fastMode = true;
    /**
     * RGBA components in the 0..1 range with full alpha, handed to setOutsideLineColor on every
     * composite in onDrawLayer.
     */
    public static float[] outlineColor = new float[]{
        24f / 255f,
        24f / 255f,
        24f / 255f,
        1f
    };
    /**
     * This and the snap statics below are read once, when the constructor builds SnapGuides, so
     * reassigning them affects only renderers created afterwards.
     */
    public static float handleSize = 10f;
    public static float sideMarginA = 0.05f;
    public static float sideMarginB = 0.05f;
    public static float sideMarginC = 0.05f;
    public static float sideMarginD = 0.05f;
    public static boolean snapEnabled = true;
    public static boolean snapRotation = true;
    /**
     * Snap targets every 45 degrees from 0 to 360, with both ends included.
     */
    public static float[] defaultRotationSnapAngles = new float[]{0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f};
    public static float[] rotationSnapAngles = defaultRotationSnapAngles;
    /**
     * Screen centre of the sprite recorded at gesture start; on every move event while isMoving it
     * is set again as the fixed centre point.
     */
    public float lastPosX;
    public float lastPosY;
    public final TextLayerSettings settings;
    public final Lazy transformSettingsLazy;
    public final Lazy loadStateLazy;
    /**
     * Working placement for the current gesture; its normalized source values are written back
     * into settings.
     */
    public TransformedVector currentVector;
    /**
     * Placement captured when a gesture starts; each move event rebuilds currentVector from it.
     */
    public TransformedVector dragVector;
    /**
     * Anchor of a width-handle drag, set at gesture start from the handle's position with a zero
     * radius.
     */
    public TransformedVector handleVector;
    /**
     * Forces sizeCache to read the source size again on its next access; setImageRect sets it and
     * the sizeCache factory clears it.
     */
    public boolean needsReload;
    /**
     * True when the gesture began on the handle whose zOrder equals zIndexBase; move events then
     * change the width instead of translating.
     */
    public boolean isHandleTouch;
    /**
     * True for width-handle and rotate-handle gestures; it pins the gesture centre to the sprite
     * centre.
     */
    public boolean isMoving;
    public final ResettableLazy sizeCache;
    /**
     * Set when refreshText is called while a rasterization is running; RenderRunnable clears it
     * and replays one refresh. It is volatile because both the worker and the main thread touch
     * it.
     */
    public volatile boolean isRenderPending;
    /**
     * False until setImageRect finishes; glSetup and refreshText do nothing while it is false.
     */
    public boolean isImageReady;
    /**
     * True from the start of a refresh until BitmapRenderTask ends, or until updateTextureSize
     * finds no reason to re-rasterize.
     */
    public volatile boolean isRenderingInProgress;
    /**
     * Size the worker rasterizes at, copied from the same clamped values as currentTextureSize.
     */
    public int[] targetTextureSize;
    /**
     * Last size a rasterization was started for; zeroing it makes the next size check re-rasterize
     * no matter how small the change.
     */
    public int[] currentTextureSize;
    /**
     * Holds the live layout, its paint and a snapshot; threads other than the main one read only
     * the snapshot.
     */
    public final TextLayout textRenderContext;
    public final Paint fillPaint;
    public final ArrowHandles transformHandles;
    public final SnapGuides snapGuides;
    /**
     * Set by BitmapRenderTask after rasterizing; the texture path of onDrawLayer composites only
     * while it is true.
     */
    public boolean needsRedraw;
    public final GlLayerBase.SetupBlock<GlCanvasTexture> glTextureCache;
    public final GlLayerBase.SetupBlock<GlLayerRect> glLayerRectCache;
    public final GlLayerBase.SetupBlock<ColorMatrixProgram> glProgramCache;
    /**
     * Serializes BitmapRenderTask runs, whether inline or on the worker.
     */
    public final ReentrantLock renderLock;
    public final BitmapRenderTask bitmapRenderTask;
    public final RenderRunnable renderRunnable;
    /**
     * Invoked from onDrawLayer's texture path to run an unforced size check, which may start a new
     * rasterization.
     */
    public final ThreadUtils.MainThreadRunnable updateTextureSizeTask;
    public final FontLoadTask fontLoadTask;
    public final Paint bitmapPaint;

    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Resolved lazily from the state handler on first use.
     */
    public final LoadState getLoadState() {
        return (LoadState) this.loadStateLazy.getValue();
    }

    /**
     * Source image size, recomputed whenever needsReload is set or the cached size is empty.
     */
    public final ImageSize getSpriteState() {
        return (ImageSize) this.sizeCache.getValue();
    }

    public final TextStickerConfig getTextConfig() {
        return settings.getStickerConfig();
    }

    /**
     * Sets up lazies, caches, tasks and handles, then starts font loading at once; the font task's
     * refresh does nothing until setImageRect has marked the image ready.
     */
    public TextSpriteRenderer(StateHandler stateHandler, TextLayerSettings settings) {
        super(stateHandler, settings);
        this.settings = settings;

        this.transformSettingsLazy = LazyKt.lazy(() -> getStateHandler().getStateModel(TransformSettings.class));

        this.loadStateLazy = LazyKt.lazy(() -> getStateHandler().getStateModel(LoadState.class));

        // Used only as the prefix of the worker task's name.
        String rendererName = "TextRenderer" + System.identityHashCode(this);

        this.currentVector = new TransformedVector(false, 1, null);
        this.dragVector = new TransformedVector(false, 1, null);
        this.handleVector = new TransformedVector(false, 1, null);
        this.needsReload = true;
        // The first function marks the cached size stale when needsReload is set or the cached
        // size is empty, and the factory reads the current source size.
        sizeCache = new ResettableLazy<>(
            new Function1() {
                @Override
                public final Object invoke(Object it) {
                    return TextSpriteRenderer.this.needsReload || ((ImageSize) it).isEmpty();
                }

            }, null,
            new Function0() {
                @Override
                public final Object invoke() {
                    // Cleared before reading, so the size is reused until setImageRect sets the
                    // flag again.
                    TextSpriteRenderer.this.needsReload = false;
                    return TextSpriteRenderer.this.getLoadState().getSourceSize();
                }
            }, 2);
        this.targetTextureSize = new int[]{0, 0};
        this.currentTextureSize = new int[]{0, 0};
        this.textRenderContext = new TextLayout();
        this.fillPaint = new Paint();
        this.transformHandles = new ArrowHandles();
        // The statics are copied in here, once for each renderer.
        this.snapGuides = new SnapGuides(handleSize, sideMarginB, sideMarginA, sideMarginC, sideMarginD, snapRotation, snapEnabled, rotationSnapAngles, stateHandler);
        glTextureCache = setupBlock(
            () -> {
                // A 1 x 1 texture with linear filtering; changeSize resizes it before anything is
                // drawn into it.
                GlCanvasTexture tex = new GlCanvasTexture(1, 1);
                ImageData.setFilter(tex, GLES20.GL_LINEAR, 0, 2, null);
                return tex;
            });
        glLayerRectCache = setupBlock(() -> new GlLayerRect());

        glProgramCache = setupBlock(() -> new ColorMatrixProgram());
        this.renderLock = new ReentrantLock();
        // System.identityHashCode(null) is 0, so the name is rendererName followed by "0".
        String bitmapTaskName = rendererName + System.identityHashCode(null);
        this.bitmapRenderTask = new BitmapRenderTask(bitmapTaskName, this);
        this.renderRunnable = new RenderRunnable(this);
        this.updateTextureSizeTask = new ThreadUtils.MainThreadRunnable() {
            @Override
            public final void run() {
                TextSpriteRenderer.this.updateTextureSize(false);
            }
        };
        String fontTaskName = "FontLoader_" + System.identityHashCode(this) + System.identityHashCode(null);
        this.fontLoadTask = new FontLoadTask(fontTaskName, this);

        setWillDrawUi(true);
        // Loading starts on a worker straight away; when it is done, FontLoadTask posts a
        // RefreshRunnable.
        this.fontLoadTask.start();
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        this.bitmapPaint = paint;
    }

    @Override
    public final void afterGlSetupDone() {
        // A forced refresh: updateTextureSize then runs BitmapRenderTask inline on this thread
        // instead of starting the worker.
        this.refreshText(true);
    }

    @Override
    public final boolean glSetup() {
        // Setup fails until setImageRect has run. On success, the in-progress flag is cleared and
        // the texture size is zeroed, so the next size check rasterizes into the new GL texture.
        if (!this.isImageReady) return false;
        this.isRenderingInProgress = false;
        int[] iArr = this.currentTextureSize;
        iArr[0] = 0;
        iArr[1] = 0;
        return true;
    }

    @Override
    public final boolean isRelativeToCrop() {
        return false;
    }

    /**
     * Copies the global horizontal flip onto the layer, calling flipHorizontal only when the two
     * flags differ.
     */
    public final void syncRotationSetting(TransformSettings transformSettings) {
        if (transformSettings.isHorizontalFlipped() != this.settings.getHorizontalFlipped()) {
            this.settings.flipHorizontal();
        }
    }

    /**
     * Builds an image-space matrix that moves local sprite coordinates to the sprite centre,
     * mirrors them around that centre when flipped, then rotates them around it. Flipping before
     * rotating keeps the rotation angle in image orientation. The caller must recycle the result.
     */
    public final PooledMatrix obtainSpriteMatrix() {
        TransformedVector vector = obtainSpriteVector(null);
        PooledMatrix matrix = PooledMatrix.obtain();
        matrix.postTranslate(vector.getSourceX(), vector.getSourceY());
        if (this.settings.getHorizontalFlipped()) {
            matrix.postScale(-1.0f, 1.0f, vector.getSourceX(), vector.getSourceY());
        }
        matrix.postRotate(vector.getSourceRotation(), vector.getSourceX(), vector.getSourceY());
        vector.recycle();
        return matrix;
    }

    @Override
    public final void onAttachedToUI(StateHandler stateHandler) {
        super.onAttachedToUI(stateHandler);
        this.settings.addCallback(this);
    }

    @Override
    public final void onDetachedFromUI(StateHandler stateHandler) {
        super.onDetachedFromUI(stateHandler);
        this.settings.removeCallback(this);
    }

    @Override
    public final void onRebound() {
        super.onRebound();
        // Same reset as glSetup, followed by a render with the reset state.
        this.isRenderingInProgress = false;
        int[] iArr = this.currentTextureSize;
        iArr[0] = 0;
        iArr[1] = 0;
        render();
    }

    @Override
    public final void onWorldTransformationChanged(EditorShowState showState) {
        super.onWorldTransformationChanged(showState);
    }

    @Override
    public final void setImageRect(Rect rect) {
        setImageToScreenUITransformation(getShowState().getTransformMatrix());
        // Makes the next getSpriteState read the source size again, since the image may have
        // changed.
        this.needsReload = true;

        TextStickerConfig textConfig = this.getTextConfig();
        String text = textConfig.text;

        // Typeface and alignment go on the paint before setText, so that the layout measures with
        // them.
        TextPaint textPaint = this.textRenderContext.paint;
        textPaint.setTypeface(textConfig.getTypeface());
        textPaint.setTextAlign(textConfig.align);

        this.textRenderContext.setText(text, false, textPaint);

        // A layer with a stored position only needs its layout width derived from the stored
        // width.
        if (this.settings.hasPosition()) {
            this.applyTextSize();
        } else {
            // Pooled objects linked onto entry are not recycled one by one; entry.recycle() at
            // the end releases them together.
            PoolEntry entry = (PoolEntry) PoolEntry.pool.obtain();
            TransformedVector vector = this.obtainSpriteVector(this.getImageToScreenUITransformation());
            entry.owner.setNext(vector);
            entry.owner = vector;

            MultiRect imageRect = this.getShowState().getTransformedRect();
            entry.owner.setNext(imageRect);
            entry.owner = imageRect;

            // setDestination receives the image centre and 75% and 5% of the shorter image side: a 1000 x 600
            // image gives 450 and 30.
            vector.setDestination(
                imageRect.centerX(),
                imageRect.centerY(),
                Math.min(imageRect.width(), imageRect.height()) * 0.75f,
                0.05f * Math.min(imageRect.width(), imageRect.height()),
                0.0f);

            // The initial placement is stored in normalized source units, with rotation 0 as
            // passed to setDestination.
            this.settings.setPosition(vector.getSourceXNormalized(),
                            vector.getSourceYNormalized(),
                            vector.getSourceWidthNormalized(),
                            vector.getSourceHeightNormalized(),
                            vector.getSourceRotation());

            // Same check as syncRotationSetting, made against the lazily resolved transform
            // settings.
            if (((TransformSettings) this.transformSettingsLazy.getValue()).isHorizontalFlipped() != this.settings.getHorizontalFlipped()) {
                this.settings.flipHorizontal();
            }

            // Measures the natural text width and stores it as the layer's width.
            this.updateSpriteScale();

            entry.recycle();
        }

        // Publishes the layout to the snapshot that obtainScratchRect reads off the main thread.
        this.textRenderContext.updateSnapshot();

        // On the first call isImageReady is still false, so this refresh returns at once;
        // afterGlSetupDone later runs the forced refresh.
        this.refreshText(false);
        this.isImageReady = true;

        this.render();
    }

    @Override
    public final boolean doRespondOnClick(TouchEventHelper event) {
        PoolEntry entry = (PoolEntry) PoolEntry.pool.obtain();

        MultiRect dstRect = this.obtainSpriteDestinationRect(this.getImageToScreenUITransformation());
        // The hit area is the sprite's local box grown by uiDensity * 10, which gives small text a
        // usable touch target.
        dstRect.expandUniform(uiDensity * 10);

        entry.owner.setNext(dstRect);
        entry.owner = dstRect;

        PooledMatrix matrix = this.obtainSpriteMatrix();
        // Local box coordinates go through the sprite matrix into image space, then into screen
        // space.
        matrix.postConcat(this.getImageToScreenUITransformation());

        entry.owner.setNext(matrix);
        entry.owner = matrix;

        boolean hit = event.isInside(dstRect, matrix);

        entry.recycle();

        return hit;
    }

    @Override
    public final void onDrawUI(Canvas canvas) {

        super.onDrawUI(canvas);

        // Guides and handles are drawn only for the selected layer.
        if (!this.settings.isSelected()) return;

        PoolEntry entry = (PoolEntry) PoolEntry.pool.obtain();

        // The unrotated box goes to the snap indicators alongside the rotated one.
        MultiRect bounds1 = this.obtainSpriteScreenBounds(false);
        entry.owner.setNext(bounds1);
        entry.owner = bounds1;

        MultiRect bounds2 = this.obtainSpriteScreenBounds(true);
        entry.owner.setNext(bounds2);
        entry.owner = bounds2;

        TransformedVector vector = this.obtainSpriteVector(this.getImageToScreenUITransformation());
        entry.owner.setNext(vector);
        entry.owner = vector;

        MultiRect screenRect = this.getShowState().getTransformedRect();
        entry.owner.setNext(screenRect);
        entry.owner = screenRect;

        this.snapGuides.drawIndicators(canvas, vector, bounds1, bounds2, screenRect);
        entry.recycle();

        this.updateUIElements();
        this.transformHandles.draw(canvas);
    }

    /**
     * On the main thread this measures the live layout; elsewhere it copies the snapshot bounds,
     * so workers never read a layout that is being edited. The caller recycles the result.
     */
    public final MultiRect obtainScratchRect() {

        MultiRect rect;

        if (ThreadUtils.isMainThread()) {
            this.textRenderContext.fillBounds(rect = MultiRect.obtain());
        } else {
            TextLayout.Snapshot snapshot = this.textRenderContext.snapshot;
            (rect = MultiRect.obtain())
                .copyFrom(snapshot.bounds);
        }

        return rect;
    }

    /**
     * Returns the text box on screen: centred, padded, scaled by the destination height, moved to
     * the sprite's screen centre, mirrored when flipped and, when hasRotation is true, rotated.
     * For bounds of 0..400 by 0..100 and a line height of 50, the box becomes 420 x 120 after
     * padding and 630 x 180 at a scale of 1.5.
     */
    public final MultiRect obtainSpriteScreenBounds(boolean hasRotation) {
        TransformedVector vector = this.obtainSpriteVector(this.getImageToScreenUITransformation());
        MultiRect bounds = this.obtainScratchRect();

        // Sizes are relative to a 1000-unit reference: getDestinationHeight() of 1500 gives a scale of 1.5.
        float scale = vector.getDestinationHeight() / 1000.0f;

        bounds.offset(-bounds.right / 2, -bounds.bottom / 2);
        // Pads every side by a fifth of the line height.
        bounds.expandUniform(this.textRenderContext.getLineHeight() / 5);

        bounds.scaleBy(scale);
        // Re-centres on the origin after scaling, so the matrix below can place it by translation
        // alone.
        bounds.offset(-bounds.centerX(), -bounds.centerY());

        PooledMatrix polyMatrix = PooledMatrix.obtain();

        polyMatrix.postTranslate(vector.getDestinationX(), vector.getDestinationY());

        if (this.settings.getHorizontalFlipped()) {
            polyMatrix.postScale(-1, 1, vector.getDestinationX(), vector.getDestinationY());
        }

        // With false the box stays axis-aligned, which is what the snap indicators need.
        if (hasRotation) {
            polyMatrix.postRotate(vector.getDestinationRotation(), vector.getDestinationX(), vector.getDestinationY());
        }

        polyMatrix.mapRect(bounds);

        polyMatrix.recycle();
        vector.recycle();

        return bounds;
    }

    /**
     * The same padded box as the screen bounds, but left in local sprite units around the origin
     * and scaled by source height. It serves as the hit rect, the texture size and the quad for
     * drawing.
     */
    public final MultiRect obtainSpriteDestinationRect(PooledMatrix pooledMatrix) {
        TransformedVector vector = this.obtainSpriteVector(pooledMatrix);

        float scale = vector.getSourceHeight() / 1000.0f;
        MultiRect bounds = this.obtainScratchRect();

        bounds.offset(-bounds.right / 2, -bounds.bottom / 2);
        bounds.expandUniform(this.textRenderContext.getLineHeight() / 5);
        bounds.scaleBy(scale);

        vector.recycle();

        return bounds;
    }

    /**
     * Every caller here either releases the vector with recycle() or links it onto a PoolEntry.
     */
    public final TransformedVector obtainSpriteVector(PooledMatrix pooledMatrix) {
        TransformedVector vector = TransformedVector.pool.obtain();

        // Binds the vector to the given transform and to the source image size from
        // getSpriteState.
        vector.setTransformationRaw(
            pooledMatrix,
            this.getSpriteState().width,
            this.getSpriteState().height);

        // Loads the layer's normalized offset, width, text size and rotation as the source
        // placement.
        vector.setRelativeSource(
            this.settings.getOffsetXValue(),
            this.settings.getOffsetYValue(),
            this.settings.getTextWidth(),
            this.settings.getTextSize(),
            this.settings.getRotation());


        return vector;
    }

    /**
     * Synchronized because both BitmapRenderTask and onDrawLayer call it. The canvas is shifted so
     * that the bounds' top-left lands at the origin, the background is filled and then the text is
     * drawn; restore in finally gives the caller its matrix back.
     */
    public final synchronized void drawTextSprite(Canvas canvas, TextStickerConfig config, TextLayout.Snapshot snapshot) {

        Paint paint = snapshot.rp;
        this.fillPaint.setColor(config.backgroundColor);

        MultiRect bounds = snapshot.getBounds();

        canvas.save();
        try {
            canvas.translate((float) (-bounds.left), (float) (-bounds.top));
            canvas.drawRect(bounds, this.fillPaint);
            bounds.recycle();

            paint.setColor(config.color);
            snapshot.draw(canvas, false);
        } finally {
            canvas.restore();
        }
    }

    /**
     * Used when the stored width is authoritative; it turns that width into the layout's wrap
     * width.
     */
    public final void applyTextSize() {

        TransformedVector vector = this.obtainSpriteVector(this.getImageToScreenUITransformation());
        // Converts back from the 1000-unit reference: getSourceWidth() of 300 at getSourceHeight() of 1500 gives a layout
        // width of 200.
        this.textRenderContext
            .setWidth(MathKt.roundToInt(vector.getSourceWidth() * 1000.0f / vector.getSourceHeight()));
        vector.recycle();
    }

    /**
     * Measures the widest line, caps it at the visible image width converted into layout units,
     * and writes the result back as the normalized width. With a screen width of 900 and a scale
     * of 1.5 the cap is 600, so a measured 700 becomes a layout width of 600 and a source width of
     * 900.
     */
    public final void updateSpriteScale() {
        TransformedVector vector = this.obtainSpriteVector(this.getImageToScreenUITransformation());
        this.currentVector
            .setTransformationRaw(this.getImageToScreenUITransformation(), this.getSpriteState().width, this.getSpriteState().height);

        MultiRect screenRect = this.getShowState().getTransformedRect();

        float scale = vector.getSourceHeight() / 1000.0f;
        TransformedVector transformedVector = this.currentVector;

        TextLayout textLayout = this.textRenderContext;
        int screenWidth = MathKt.roundToInt(screenRect.width() / scale);
        // The layout width never exceeds what fits on the visible image.
        transformedVector
            .setSourceWidth(
                (textLayout.width = Math.min(textLayout.measureMaxWidth(), screenWidth))
                    * scale);

        screenRect.recycle();
        this.settings.setTextWidth(this.currentVector.getSourceWidthNormalized());

        vector.recycle();
    }

    /**
     * Each event while movable refreshes the handles and the three vectors. A start event captures
     * the placement and the gesture kind, a move event either resizes or transforms, a release
     * clears the snap indicators, and then the layer renders. Events on a layer that cannot move
     * are ignored.
     */
    @Override
    public final void onMotionEvent(TouchEventHelper event) {

        PoolEntry entry = (PoolEntry) PoolEntry.pool.obtain();

        if (this.isMovable()) {

            // Handles are positioned first, so that findNearestChildAt tests current positions.
            this.updateUIElements();

            // All three vectors follow the current image-to-screen transform and source size
            // before any of them is used.
            this.dragVector
                .setTransformationRaw(this.getImageToScreenUITransformation(), this.getSpriteState().width, this.getSpriteState().height);

            this.currentVector
                .setTransformationRaw(this.getImageToScreenUITransformation(), this.getSpriteState().width, this.getSpriteState().height);

            this.handleVector
                .setTransformationRaw(this.getImageToScreenUITransformation(), this.getSpriteState().width, this.getSpriteState().height);

            MultiRect bounds1 = this.obtainSpriteScreenBounds(true);
            entry.owner.setNext(bounds1);
            entry.owner = bounds1;

            EditorShowState showState = this.getShowState();
            PooledMatrix imageTrans = this.getImageToScreenUITransformation();
            // This rect, linked to entry, is filled through showState.mapRect and then bounds the
            // snapping and clamping below.
            MultiRect cropRect = MultiRect.obtainFromEntry(entry);
            showState.mapRect(imageTrans, cropRect);

            if (event.isStartEvent) {

                this.dragVector
                    .setRelativeSource(
                        this.settings.getOffsetXValue(),
                        this.settings.getOffsetYValue(),
                        this.settings.getTextWidth(),
                        this.settings.getTextSize(),
                        this.settings.getRotation());

                SpriteHandle handle = this.transformHandles.findNearestChildAt(event.screenEvent.getPosition());

                if (handle != null && handle.zOrder == ArrowHandles.zIndexBase) {

                    this.isHandleTouch = true;
                    this.isMoving = true;

                    TransformedVector touchVector =
                        this.transformHandles.getRenderTarget();

                    // The handle position goes through the handles' render target, and the
                    // resulting destination point anchors handleVector with a zero radius.
                    TransformedVector.setSource$default(
                        touchVector,
                        handle.getX(),
                        handle.getY(),
                        0.0f,
                        4,
                        null);

                    TransformedVector.setDestinationWithRadius$default(
                        this.handleVector,
                        touchVector.getDestinationX(),
                        touchVector.getDestinationY(),
                        0.0f,
                        0.0f,
                        12,
                        null);

                    touchVector.recycle();

                    // The width drag starts from the stored width times the vector's minimum
                    // scale.
                    this.handleVector.setSourceWidth(
                        (float) (this.handleVector.getMinScale() * this.settings.getTextWidth()));
                } else {
                    this.isHandleTouch = false;
                    this.isMoving = handle instanceof RotateHandle;
                }

                // Pins the pinch and rotation centre to the sprite's screen centre, so a handle
                // drag turns the sprite about itself.
                if (this.isMoving) {
                    this.lastPosX = this.dragVector.getDestinationX();
                    this.lastPosY = this.dragVector.getDestinationY();
                    event.screenEvent.setFixedCenterPoint(this.lastPosX, this.lastPosY);
                }

                TouchEventHelper.TransformDiff pointer = event.screenEvent.obtainTransformDifference();

                entry.owner.setNext(pointer);
                entry.owner = pointer;

                float rotation = pointer.distance;

                // The starting placement is snapped without drawing guides, and the indicators are
                // cleared, so no guides linger from an earlier gesture.
                TransformedVector.setDestinationWithRadius$default(
                    this.dragVector,
                    this.snapGuides.snapXWithoutIndicator(this.dragVector.getDestinationX(), cropRect, bounds1),
                    this.snapGuides.snapYWithoutIndicator(this.dragVector.getDestinationY(), cropRect, bounds1),
                    0.0f,
                    this.snapGuides.snapRotationWithoutIndicator(this.dragVector.getDestinationRotation(), rotation), 4,
                    null);

                this.snapGuides.resetIndicators();

            } else if (!event.isRelease()) {

                if (this.isMoving) {
                    // The centre is pinned again on every move, because the pin set at the start
                    // must hold for the whole gesture.
                    event.screenEvent.setFixedCenterPoint(this.lastPosX, this.lastPosY);
                }

                if (this.isHandleTouch) {

                    TouchEventHelper.TransformDiff pointer = event.screenEvent.obtainTransformDifference();

                    // Worked example: getDestinationRadius() of 20 and a pointer distance of 50 give a radius of 120.
                    float radius = this.handleVector.getDestinationRadius() + (pointer.distanceTo(this.handleVector.getDestinationX(),
                        this.handleVector.getDestinationY()) * 2.0f);

                    TextLayout textLayout = this.textRenderContext;
                    // Lower bound of one scaled line height: a line height of 40 at getSourceHeight() of 1500
                    // gives 60, so the box never gets narrower than that.
                    float tmpScaleFactor =
                        textLayout.getLineHeight() * this.dragVector.getSourceHeight()
                            / 1000.0f;

                    // The width is stored in normalized form and then turned back into the layout
                    // width through applyTextSize.
                    this.currentVector
                        .setDestinationRadius(Math.max(radius, tmpScaleFactor));

                    this.settings.setTextWidth(this.currentVector.getSourceWidthNormalized());
                    pointer.recycle();
                    this.applyTextSize();

                } else {

                    // Each move event starts over from the placement captured in dragVector
                    // instead of building on the previous event's result.
                    this.currentVector
                        .setDestination(
                            this.dragVector.getDestinationX(),
                            this.dragVector.getDestinationY(),
                            this.dragVector.getDestinationWidth(),
                            this.dragVector.getDestinationHeight(),
                            this.dragVector.getDestinationRotation());

                    TouchEventHelper.TransformDiff pointer = event.screenEvent.obtainTransformDifference();
                    entry.owner.setNext(pointer);
                    entry.owner = pointer;

                    this.currentVector.translatePosition(pointer.xDiff, pointer.yDiff);

                    // Pinch scale multiplies width and height alike, so the aspect ratio is kept.
                    this.currentVector
                        .setDestinationWidth(this.currentVector.getDestinationWidth() * pointer.scale);

                    this.currentVector
                        .setDestinationHeight(this.currentVector.getDestinationHeight() * pointer.scale);

                    {

                        // Rotation snapping gets true when more than one pointer is down or the
                        // centre is pinned.
                        float snappedRotation = this.snapGuides.snapRotation(this.currentVector.getDestinationRotation() + pointer.angleDiff, pointer.distance,
                            (event.getPointerCount() > 1 || this.isMoving));

                        this.currentVector
                            .setDestinationRotation(snappedRotation);

                    }

                    // Snapping comes before clamping, so a snap can never push the centre outside
                    // cropRect.
                    this.currentVector
                        .setDestinationPosition(
                            this.snapGuides.snapX(this.currentVector.getDestinationX(), cropRect, bounds1),
                            this.snapGuides.snapY(this.currentVector.getDestinationY(), cropRect, bounds1));

                    this.currentVector
                        .setDestinationPosition(
                            MathUtils.clamp(this.currentVector.getDestinationX(), cropRect.left, cropRect.right),
                            MathUtils.clamp(this.currentVector.getDestinationY(), cropRect.top, cropRect.bottom));

                    // Writes the finished placement back in normalized source units.
                    this.settings
                        .setPosition(this.currentVector.getSourceXNormalized(),
                            this.currentVector.getSourceYNormalized(),
                            this.currentVector.getSourceWidthNormalized(),
                            this.currentVector.getSourceHeightNormalized(),
                            this.currentVector.getSourceRotation());
                }
            } else {
                this.snapGuides.resetIndicators();
            }

            this.render();
        }

        entry.recycle();
    }

    @Override
    public final void onStateChangeEvent(String event) {

        // Events that arrive before setup are dropped. Content changes relayout and re-rasterize,
        // placement and appearance changes only re-render, and any other event name is ignored.
        if (this.isSetupDone()) {

            switch (event) {
                case "TextLayerSettings.BOUNDING_BOX":
                case "TextLayerSettings.CONFIG":
                case "TextLayerSettings.STATE_REVERTED":
                    this.refreshText(false);
                    break;

                case "TextLayerSettings.SpriteLayer.COLOR_FILTER":
                case "TextLayerSettings.SpriteLayer.PLACEMENT_INVALID":
                case "TextLayerSettings.EDIT_MODE":
                case "TextLayerSettings.SpriteLayer.POSITION":
                    this.render();
                    break;
            }

        }

    }

    public final void updateTextureSize(boolean bl) {

        // bl forces the check even before setup and runs the rasterization inline instead of on
        // the worker.
        if ((bl || this.isSetupDone()) && !this.isHeadlessRenderer()) {
            MultiRect rect = this.obtainSpriteDestinationRect(this.getImageToScreenUITransformation());

            int width = MathKt.roundToInt(rect.width());
            int height = MathKt.roundToInt(rect.height());


            if ((bl || this.isSetupDone()) && !this.isHeadlessRenderer()) {

                // Texture sides are clamped to 128..2048 pixels: a width of 100 is stored as 128,
                // and one of 3000 as 2048.
                int[] iArr = new int[]{
                    MathUtils.clamp(width, 0x80, 2048),
                    MathUtils.clamp(height, 0x80, 2048)};

                int n;

                // No texture yet, because the size was zeroed, always triggers a rasterization.
                n = this.currentTextureSize[0] == 0 ||
                    this.currentTextureSize[1] == 0 ? 1 : 0;

                // Only re-render when the size changed by more than 128 pixels.
                int n2 = 0x80 < Math.abs(width - this.currentTextureSize[0]) ? 1 : 0;
                int n3 = 0x80 < Math.abs(height - this.currentTextureSize[1]) ? 1 : 0;

                // With the current size at 512 x 256, a new 600 x 300 differs by 88 and 44, so
                // nothing happens; a new 700 differs by 188 and triggers a re-render at 700 x 300.
                if (n == 0 && n2 == 0 && n3 == 0) {
                    // Clears the flag so that a later refreshText is not queued behind a render
                    // that never started.
                    this.isRenderingInProgress = false;
                } else {
                    this.currentTextureSize[0] = iArr[0];
                    this.currentTextureSize[1] = iArr[1];

                    this.targetTextureSize[0] = iArr[0];
                    this.targetTextureSize[1] = iArr[1];

                    BitmapRenderTask task = this.bitmapRenderTask;
                    if (bl) {
                        task.run();
                    } else {
                        task.start();
                    }
                }
            }
            rect.recycle();
        } else {
            // Headless renderers and renderers not yet set up never rasterize here, so the flag is
            // cleared.
            this.isRenderingInProgress = false;
        }
    }

    /**
     * Moves the transform handles to the sprite's centre and rotation through the image-to-screen
     * transform, and sizes them from the local destination box.
     */
    public final void updateUIElements() {

        MultiRect dstRect = obtainSpriteDestinationRect(this.getImageToScreenUITransformation());
        TransformedVector vector = TransformedVector.pool.obtain();

        vector.setTransformationRaw(this.getImageToScreenUITransformation(),
            getSpriteState().width, getSpriteState().height);
        vector.setRelativeSource(
            this.settings.getOffsetXValue(),
            this.settings.getOffsetYValue(),
            this.settings.getTextWidth(),
            this.settings.getTextSize(),
            this.settings.getRotation());

        MultiRect rect = MultiRect.obtain();
        this.transformHandles.setTransform(getImageToScreenUITransformation());
        this.transformHandles.setPosition(vector.getSourceX(), vector.getSourceY());
        this.transformHandles.rotation = vector.getSourceRotation();
        rect.recycle();

        dstRect = this.obtainSpriteDestinationRect(this.getImageToScreenUITransformation());
        this.transformHandles.setPosition2(dstRect.width(), dstRect.height());
        dstRect.recycle();
        vector.recycle();
    }

    public final void refreshText(boolean bl) {
        // Nothing can be laid out before setImageRect has run.
        if (!this.isImageReady) return;

        // While a rasterization runs, an unforced refresh only sets isRenderPending, which
        // RenderRunnable replays once the task ends.
        if (!this.isRenderingInProgress || bl) {

            this.isRenderingInProgress = true;

            // Zeroing guarantees that updateTextureSize re-rasterizes after this relayout.
            this.currentTextureSize[0] = 0;
            this.currentTextureSize[1] = 0;

            TextLayout textLayout = this.textRenderContext;
            TextPaint textPaint = textLayout.paint;
            // noAlign is true when the laid-out text differs from the config's text; either flag
            // means a full relayout.
            boolean noFont = !Objects.equals(textPaint.getTypeface(), this.getTextConfig().getTypeface());
            boolean noAlign = !Objects.equals(this.textRenderContext.text, this.getTextConfig().text);
            textPaint.setTextAlign(this.getTextConfig().align);

            if (noFont || noAlign) {
                textPaint.setTypeface(this.getTextConfig().getTypeface());

                // segmentedText is cleared so that splitLines rebuilds the lines from scratch.
                this.textRenderContext.segmentedText = null;
                this.textRenderContext.splitLines(fastMode);

                this.textRenderContext.setText(
                    this.getTextConfig().text,
                    fastMode,
                    null);

                if (!fastMode) {
                    this.applyTextSize();
                } else {
                    this.updateSpriteScale();
                }
            } else if (!(this.settings.getTextWidth() < 0.0)) {
                this.applyTextSize();
            } else {
                this.updateSpriteScale();
            }

            this.textRenderContext.updateSnapshot();

            // bl is passed on, so a forced refresh rasterizes inline.
            this.updateTextureSize(bl);

            this.render();
        } else {
            this.isRenderPending = true;
        }
    }

    // Always refreshes without forcing; the remaining arguments are ignored.
    public static void refreshTextWithDefaults(TextSpriteRenderer textSpriteRenderer, boolean bl, int n, Object object) {

        textSpriteRenderer.refreshText(false);
    }

    /**
     * Under preview mode with a GL texture, this composites only after a rasterization has set
     * needsRedraw, places the quad from the sprite geometry and schedules a size check. Otherwise
     * it draws the text straight into a texture the size of the requested region and composites
     * that. Both paths set the crop-range uniforms and draw.
     */
    @Override
    public final void onDrawLayer(LayerRequest requested) {

        PoolEntry entry = (PoolEntry) PoolEntry.pool.obtain();
        boolean hasCapture = requested.isPreviewMode();
        // Headless renderers always take the direct-drawing path, even in preview mode.
        boolean hasTexture = hasCapture && !this.isHeadlessRenderer();
        MultiRect imageRect = requested.getRegion();

        MultiRect dstRect = this.obtainSpriteDestinationRect(requested.getTransformation());

        entry.owner.setNext(dstRect);
        entry.owner = dstRect;

        if ((!hasTexture || this.needsRedraw)) {

            {
                // The crop rect in request coordinates; it clips the quad and feeds the range
                // uniforms.
                MultiRect uvRect = ((TransformSettings) this.transformSettingsLazy.getValue())
                    .getCropRect(requested.getTransformation());

                entry.owner.setNext(uvRect);
                entry.owner = uvRect;

                PooledMatrix spriteMatrix = this.obtainSpriteMatrix();
                entry.owner.setNext(spriteMatrix);
                entry.owner = spriteMatrix;

                spriteMatrix.postConcat(requested.getTransformation());

                if (hasTexture) {
                    getSpriteDrawer(this).update(dstRect, spriteMatrix, imageRect);
                    getSpriteDrawer(this).updateClip(dstRect, spriteMatrix, uvRect);
                    this.updateTextureSizeTask.invoke();
                } else {

                    TextLayout.Snapshot snapshot = this.textRenderContext.snapshot;
                    snapshot.commitStagedState();

                    // The quad covers the whole region, because the text is drawn into it at its
                    // final position.
                    getSpriteDrawer(this).update(imageRect, null, imageRect);
                    getSpriteDrawer(this).updateClip(imageRect, null, uvRect);

                    // These start values are replaced by writeCorners below.
                    float[] srcPoly = new float[]{
                        -1.0f, 1.0f,
                        -1.0f, -1.0f,
                        1.0f, 1.0f,
                        1.0f, -1.0f};

                    float[] dstPoly = new float[]{
                        -1.0f, 1.0f,
                        -1.0f, -1.0f,
                        1.0f, 1.0f,
                        1.0f, -1.0f};

                    PooledMatrix matrix = (PooledMatrix) PooledMatrix.pool.obtainFor(entry);

                    {
                        MultiRect textBounds = snapshot.getBounds();
                        entry.owner.setNext(textBounds);
                        entry.owner = textBounds;
                        // Moved to the origin to match drawTextSprite, which shifts by -left and
                        // -top before drawing.
                        textBounds.offset(-textBounds.left, -textBounds.top);
                        textBounds.writeCorners(srcPoly, false);

                        dstRect.writeCorners(dstPoly, false);

                        // Maps the text-bounds corners onto the sprite box, then applies the
                        // sprite and request transforms and shifts into region-local pixels.
                        matrix.setPoints(srcPoly, dstPoly);

                        matrix.postConcat(spriteMatrix);
                        matrix.postTranslate(-imageRect.left, -imageRect.top);
                    }

                    // Rasterizing is skipped only when both sides of the region are at most 1
                    // pixel.
                    if (imageRect.width() > 1.0f || imageRect.height() > 1.0f) {

                        GlCanvasTexture canvasTexture = getSpriteTexture(this);
                        int width = MathKt.roundToInt(imageRect.width());
                        int height = MathKt.roundToInt(imageRect.height());
                        canvasTexture.changeSize(width, height);

                        boolean done = false;
                        {
                            Canvas canvas = canvasTexture.lockCanvas();

                            if (canvas != null) {
                                try {

                                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                                    canvas.setMatrix(matrix);

                                    TextStickerConfig config = this.settings.getStickerConfig();
                                    this.drawTextSprite(canvas, config, snapshot);

                                } finally {

                                    canvasTexture.unlockCanvas();
                                }
                                done = true;
                            }
                        }

                        // No canvas means no content for this frame, so the layer is flagged
                        // incomplete and the pooled objects are released.
                        if (!done) {
                            this.flagAsIncomplete();
                            entry.recycle();
                            return;
                        }
                    }
                }

                // The crop is passed as fractions of the region: a 1000 x 500 region and an 800 x
                // 400 crop centred at 500, 250 give 0.5, 0.5, 0.8 and 0.8, with an aspect of 2.
                float spriteX = uvRect.centerX() / imageRect.width();
                float spriteY = uvRect.centerY() / imageRect.height();
                float aspect = imageRect.width() / imageRect.height();
                float spriteWidth = uvRect.width() / imageRect.width();
                float spriteHeight = uvRect.height() / imageRect.height();

                // Early returns here and above also call entry.recycle(), so the linked objects
                // are released on every path.
                if (!getSpriteTexture(this).updateImage()) {
                    this.flagAsIncomplete();
                    // Cleared so that the texture path waits for the next rasterization.
                    this.needsRedraw = false;
                    entry.recycle();
                    return;
                }

                ((ColorMatrixProgram) this.glProgramCache.getValue()).setExternalTexture(getSpriteTexture(this).isExternalTexture());

                GlLayerRect spriteDrawer = getSpriteDrawer(this);
                ColorMatrixProgram program = (ColorMatrixProgram) this.glProgramCache.getValue();

                spriteDrawer.bindProgram(program);

                program.bindImageTexture(getSpriteTexture(this));
                program.setColorMatrix(this.settings.getColorMatrix());
                program.setOutsideLineColor(outlineColor);
                // A location of -1 means it has not been looked up yet; once found it is cached on
                // the program.
                if (program.outsideLineAspectLocation == -1) {
                    program.outsideLineAspectLocation = program.getUniformLocation("u_outsideLineAspect");
                }
                GLES20.glUniform1f(program.outsideLineAspectLocation, aspect);

                if (program.outsideRangeRectLocation == -1) {
                    program.outsideRangeRectLocation = program.getUniformLocation("u_outsideRangeRect");
                }
                GLES20.glUniform4f(program.outsideRangeRectLocation, spriteX, spriteY, spriteWidth, spriteHeight);

                spriteDrawer.draw();
                spriteDrawer.unbind();
            }

        }

        entry.recycle();

    }

    /**
     * Lazily created quad drawer that both onDrawLayer paths share.
     */
    public static final GlLayerRect getSpriteDrawer(final TextSpriteRenderer textSpriteRenderer) {
        return (GlLayerRect) textSpriteRenderer.glLayerRectCache.getValue();
    }

    /**
     * Lazily created canvas texture that the worker and onDrawLayer both draw into.
     */
    public static final GlCanvasTexture getSpriteTexture(final TextSpriteRenderer textSpriteRenderer) {
        return (GlCanvasTexture) textSpriteRenderer.glTextureCache.getValue();
    }



    /**
     * Rasterizes the committed snapshot into the sprite texture while holding renderLock. Whatever
     * happens inside, finally clears isRenderingInProgress and invokes RenderRunnable, so a queued
     * refresh is always replayed.
     */
    public static final class BitmapRenderTask extends ThreadUtils.WorkerTask {
        public final TextSpriteRenderer renderer;

        @Override
        public final void run() {
            ReentrantLock lock = this.renderer.renderLock;
            lock.lock();
            try {
                if (this.renderer.isSetupDone()) {
                    TextLayout.Snapshot snapshot;
                    {
                        TextLayout textLayout = this.renderer.textRenderContext;
                        snapshot = textLayout.snapshot;
                        // Commits the staged layout state, so the worker draws a consistent
                        // snapshot of the text.
                        snapshot.commitStagedState();
                    }
                    MultiRect textBounds = snapshot.getBounds();

                    // The target size was set by updateTextureSize; this clamp keeps it within
                    // 1..2048.
                    int targetTextureWidth = MathUtils.clamp(this.renderer.targetTextureSize[0], 1, 2048);
                    int targetTextureHeight = MathUtils.clamp(this.renderer.targetTextureSize[1], 1, 2048);

                    if (targetTextureWidth >= 1 && targetTextureHeight >= 1) {
                        Canvas canvas;

                        GlCanvasTexture canvasTexture = TextSpriteRenderer.getSpriteTexture(this.renderer);
                        canvasTexture.changeSize(targetTextureWidth, targetTextureHeight);

                        {
                            canvas = canvasTexture.lockCanvas();

                            if (canvas != null) {
                                try {

                                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                                    // Stretches the text bounds to fill the texture: 400 x 100
                                    // bounds in a 512 x 128 texture scale by 1.28 on both axes.
                                    canvas.scale(((float) targetTextureWidth * 1.0f) / ((float) textBounds.width()),
                                        ((float) targetTextureHeight * 1.0f) / ((float) textBounds.height()));
                                    this.renderer.drawTextSprite(canvas, this.renderer.settings.getStickerConfig(), snapshot);

                                } finally {
                                    canvasTexture.unlockCanvas();
                                }
                            }
                        }

                        // Tells onDrawLayer's texture path that there is content to composite.
                        this.renderer.needsRedraw = true;
                    }

                    textBounds.recycle();
                }

            } finally {
                try {
                    // Cleared before RenderRunnable runs, so a replayed refresh can start a new
                    // rasterization instead of being queued again.
                    this.renderer.isRenderingInProgress = false;
                    this.renderer.renderRunnable.invoke();
                } finally {
                    lock.unlock();
                }
            }

        }

        public BitmapRenderTask(String name, TextSpriteRenderer renderer) {

            super(name);
            this.renderer = renderer;

        }

    }

    /**
     * Main-thread runnable that runs an unforced refresh; FontLoadTask posts it once a font has
     * loaded.
     */
    public static final class RefreshRunnable extends ThreadUtils.MainThreadRunnable {
        public final TextSpriteRenderer renderer;

        @Override
        public final void run() {
            refreshTextWithDefaults(this.renderer, false, 1, null);
        }

        public RefreshRunnable(TextSpriteRenderer renderer) {
            super();

            this.renderer = renderer;
        }


    }

    /**
     * Renders on the main thread after each rasterization, then replays one refresh if a call
     * arrived while the worker was busy.
     */
    public static final class RenderRunnable extends ThreadUtils.MainThreadRunnable {
        public final TextSpriteRenderer renderer;

        @Override
        public final void run() {
            this.renderer.render();
            if (renderer.isRenderPending) {
                // Cleared before the refresh, so the flag can be set again if another
                // rasterization is still running.
                this.renderer.isRenderPending = false;
                refreshTextWithDefaults(this.renderer, false, 1, null);
            }

        }

        public RenderRunnable(TextSpriteRenderer renderer) {
            super();

            this.renderer = renderer;
        }

    }

    /**
     * Loads the sticker's font on a worker and then posts a refresh; that refresh does nothing
     * until the image is ready.
     */
    public static final class FontLoadTask extends ThreadUtils.WorkerTask {
        public final TextSpriteRenderer renderer;

        @Override
        public final void run() {

            this.renderer.settings.getStickerConfig().font.load();
            new RefreshRunnable(renderer).invoke();
        }

        public FontLoadTask(String string, TextSpriteRenderer textSpriteRenderer) {
            super(string);
            this.renderer = textSpriteRenderer;
        }


    }

    static {
        // Builds the three property references kept in properties, then the single Companion
        // instance.
        KProperty<Object>[] props = new KProperty[3];
        props[0] = (KProperty<Object>) new PropertyReference1Impl(TextSpriteRenderer.class, "glTexture", "getGlTexture()Lly/img/android/opengl/textures/GlCanvasTexture;", 0);
        props[1] = (KProperty<Object>) new PropertyReference1Impl(TextSpriteRenderer.class, "glLayerRect", "getGlLayerRect()Lly/img/android/opengl/canvas/GlLayerRect;", 0);
        props[2] = (KProperty<Object>) new PropertyReference1Impl(TextSpriteRenderer.class, "glProgramSticker", "getGlProgramSticker()Lly/img/android/pesdk/backend/opengl/programs/GlProgramStickerDraw;", 0);
        properties = props;

        Companion = new Companion();
    }


}
