/*
 * Renders the selected frame asset over the crop region as a GL layer and, while the layer is
 * enabled, dims the view outside the crop and lets gestures move, scale and rotate the crop. The
 * frame is painted into an Android bitmap by FrameDrawer and loaded into a lazily created
 * GlImageTexture. The rect, texture and program live in EditorContext.Holder slots keyed by the
 * $$delegatedProperties entries. glSetup and setImageRect go through reloadFrame, which either
 * starts LoadThread to redraw the texture or clears the texture and renders. onDrawLayer binds the
 * texture and applies the frame opacity through a color matrix and an offset.
 */
package app.layer.render;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.editor2.FrameDrawer;
import ly.img.android.opengl.textures.GlImageTexture;
import app.gltexture.ImageData;
import app.settings.StateHandler;
import app.sticker.FrameAsset;
import app.transform.MultiRect;
import app.transform.PoolEntry;
import app.transform.Poolable;
import app.color.ColorMath;
import kotlin.jvm.functions.Function0;
import gl.GlShape2;
import app.gl.ShaderProgram;
import layer.GlDrawLayer;
import gl.EditorContext;
import kotlin.Lazy;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.BitmapResources;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.TouchEventHelper;
import kotlin.math.MathKt;
import pool.ObjectPool;
import app.filter.ColorMatrixProgram;
import kotlin.reflect.KProperty;
import render.request.LayerRequest;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.LazyKt;

public final class FrameOverlay extends GlDrawLayer {
    /**
     * Property references used as keys for the three holder lookups: index 0 the rect, 1 the
     * texture, 2 the frame program.
     */
    public static final KProperty<Object>[] $$delegatedProperties;

    /**
     * Dim color used while a crop drag is in progress; dimColor is used otherwise.
     */
    public static int activeDimColor;
    public static int dimColor;
    /**
     * True between a start event and the release; it selects the dim color and gates drag updates.
     */
    public boolean dragging;
    /**
     * Crop center and rotation captured at gesture start; each drag event adds the gesture
     * difference to these fixed values.
     */
    public float startCenterX;
    public float startCenterY;
    public float startRotation;
    public FrameSettings settings;
    /**
     * TransformSettings is fetched from the state handler on first use rather than in the
     * constructor.
     */
    public final Lazy transformSettingsLazy$delegate;
    public final RectF imageRect;
    public FrameAsset frameSource;
    /**
     * Crop rect copied at gesture start; every drag event restarts from it, so scaling does not
     * compound across events.
     */
    public final MultiRect tempRect;
    public final Paint dimPaint;
    /**
     * Each holder builds its value from the factory passed in below.
     */
    public final EditorContext.Holder frameRectDelegate;
    public final EditorContext.Holder frameTextureDelegate;
    public final EditorContext.Holder frameProgramDelegate;
    /**
     * One worker task, reused for every reload.
     */
    public final LoadThread loadThread;

    static {
        KProperty[] properties = new KProperty[3];
        properties[0] = new PropertyReference1Impl(FrameOverlay.class, "frameRect", "getFrameRect()Lly/img/android/opengl/canvas/GlRect;", 0);
        properties[1] = new PropertyReference1Impl(FrameOverlay.class, "frameTexture", "getFrameTexture()Lly/img/android/opengl/textures/GlImageTexture;", 0);
        properties[2] = new PropertyReference1Impl(FrameOverlay.class, "frameDrawProgram", "getFrameDrawProgram()Lly/img/android/pesdk/backend/programs/GlProgramFrameOpacity;", 0);
        $$delegatedProperties = properties;
        activeDimColor = -872415232;
        dimColor = -16777216;
    }

    public FrameOverlay(final StateHandler stateHandler, final FrameSettings settings) {
        super(stateHandler);
        this.settings = settings;
        this.transformSettingsLazy$delegate = (Lazy) LazyKt.lazy(new Function0() {
            @Override
            public final Object invoke() {
                return FrameOverlay.this.getStateHandler().getState(TransformSettings.class);
            }
        });
        this.imageRect = new RectF();
        // Initial frame source; reloadFrame and LoadThread replace it later.
        this.frameSource = this.settings.getFrameConfigValue();
        this.tempRect = MultiRect.obtainPermanent();
        this.dimPaint = new Paint();
        this.frameRectDelegate = new EditorContext.Holder<>(GlRectFactory.INSTANCE);
        this.frameTextureDelegate = new EditorContext.Holder<>(new ImageTextureFactory());
        this.frameProgramDelegate = new EditorContext.Holder<>(ColorMatrixProgramFactory.INSTANCE);
        this.loadThread = new LoadThread();
    }

    public final TransformSettings getTransformSettings() {
        return (TransformSettings) this.transformSettingsLazy$delegate.getValue();
    }

    /**
     * Paints frameConfig into a new bitmap sized to the request's region, or to the show state's
     * transformed rect when req is null, and loads it into the frame texture. It is synchronized
     * with reloadFrame on the overlay.
     */
    public final synchronized void drawFrameToTexture(final FrameAsset frameConfig, final LayerRequest req) {
        ObjectPool entryPool = PoolEntry.pool;
        // parent.owner tracks the tail of the pool chain; each new item is linked after it and
        // then becomes the new tail.
        PoolEntry parent = (PoolEntry) entryPool.obtain();

        if (!frameConfig.isValid()) {
            MultiRect frameDestination;
            Poolable owner;
            if (req == null) {
                // Without a request the frame uses the on-screen transformed rect; with one it
                // uses the crop rect.
                frameDestination = this.getShowState().getTransformedRect();
                owner = parent.owner;
            } else {
                frameDestination = this.getTransformSettings().getCropRect();
                owner = parent.owner;
            }

            // chain the rect to the pool entry so it is recycled together with it
            owner.setNext(frameDestination);
            parent.owner = frameDestination;
            RectF sourceRect;
            // the request's region sets the bitmap size; the destination rect is the fallback
            if (req == null || (sourceRect = req.getRegion()) == null) {
                sourceRect = frameDestination;
            }

            int width = MathKt.roundToInt(sourceRect.width());
            // The GL limit is queried once and cached, which needs a current GL context on the
            // calling thread; limitedTextureSize is set alongside it.
            if (ImageData.maxTextureSize == 0) {
                int[] maxSize = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                ImageData.limitedTextureSize = Math.min(ImageData.maxTextureSize = maxSize[0], ImageData.textureSizeLimit);
            }
            // Each bitmap side is capped at half the maximum texture size: a 5000-pixel region
            // with a limit of 8192 gives 4096. A side that rounds to 0 makes createBitmap throw.
            int bitmapWidth = Math.min(width, ImageData.maxTextureSize / 2);
            int height = MathKt.roundToInt(sourceRect.height());
            if (ImageData.maxTextureSize == 0) {
                int[] maxSize = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                ImageData.limitedTextureSize = Math.min(ImageData.maxTextureSize = maxSize[0], ImageData.textureSizeLimit);
            }
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, Math.min(height, ImageData.maxTextureSize / 2), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            // Scales so that drawing in region units fits the smaller bitmap: 4096 over 5000 gives
            // 0.8192; factors are capped at 1, so a small region is never enlarged.
            canvas.scale(Math.min(bitmap.getWidth() / sourceRect.width(), 1.0F),
                    Math.min(bitmap.getHeight() / sourceRect.height(), 1.0F));
            // Clears the new bitmap to fully transparent before the frame is drawn.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            // Integer bounds for FrameDrawer, rounded outward; its pool entry joins the same chain
            // as the destination rect.
            Rect rect = frameDestination.obtainRoundOut();
            PoolEntry rectEntry = (PoolEntry) entryPool.obtain();
            rectEntry.payload = rect;
            parent.owner.setNext(rectEntry);
            parent.owner = rectEntry;

            FrameDrawer.drawFrame(frameConfig, canvas, rect, sourceRect, settings.getFrameScale());
            this.getFrameTexture2().setBitmap(bitmap);
        }

        // Recycling the head releases the chained items as well, and it also runs when nothing was
        // drawn.
        parent.recycle();
    }

    @SuppressLint("WrongThread")
    public final synchronized void reloadFrame() {
        FrameAsset frameConfig = this.settings.getFrameConfigValue();
        if (!frameConfig.isValid()) {
            this.loadThread.start();
        } else {
            this.frameSource = frameConfig;
            GlImageTexture texture = this.getFrameTexture2();
            Bitmap emptyBitmap = BitmapResources.transparentBitmap;
            texture.setBitmap(emptyBitmap);
            this.render();
        }

    }

    @Override
    public final void onDrawLayer(LayerRequest requested) {
        FrameAsset frameConfig = this.frameSource;
        if (!frameConfig.isValid()) {
            MultiRect transformedRect;
            // preview requests reuse the existing texture; all others redraw it at the
            // request's size first
            if (requested.isPreviewMode()) {
                transformedRect = this.getTransformSettings().getRectForScale(requested.getScale());
            } else {
                drawFrameToTexture(frameConfig, requested);

                transformedRect = MultiRect.obtainCopy(requested.getRegion());
            }

            MultiRect targetRect = requested.getRegion();
            ColorMatrixProgram program = (ColorMatrixProgram) this.frameProgramDelegate.getValue(this, $$delegatedProperties[2]);
            this.getFrameTexture2();

            ShaderProgram.useProgram(program, false, 0, 0, 6, null);
            GlShape2.update((GlShape2) this.frameRectDelegate.getValue(this, $$delegatedProperties[0]), transformedRect, null, targetRect, 10);
            GlShape2 value = (GlShape2) this.frameRectDelegate.getValue(this, $$delegatedProperties[0]);
            program = (ColorMatrixProgram) this.frameProgramDelegate.getValue(this, $$delegatedProperties[2]);
            value.bindProgram(program);
            GlImageTexture bitmapHolder = this.getFrameTexture2();
            // Uniform locations start at -1, are looked up once per program and then cached in its
            // fields.
            if (program.imageLocation == -1) {
                program.imageLocation = program.getUniformLocation("u_image");
            }
            bitmapHolder.bindTexture(program.imageLocation, GLES20.GL_TEXTURE0);

            // The opacity matrix has 4 rows of 5 values: the first four columns of each row, at a
            // stride of 5, fill the 4x4 uniform in order, and the fifth column becomes the offset
            // vector.
            float[] transformationMatrix = ColorMath.createOpacityMatrix(this.settings.getFrameOpacity()).getArray();
            System.arraycopy(transformationMatrix, 0, program.colorMatrixValues, 0, 4);
            System.arraycopy(transformationMatrix, 5, program.colorMatrixValues, 4, 4);
            System.arraycopy(transformationMatrix, 10, program.colorMatrixValues, 8, 4);
            System.arraycopy(transformationMatrix, 15, program.colorMatrixValues, 12, 4);

            float[] colorMatrixValue = program.colorMatrixValues;
            if (program.colorMatrixLocation == -1) {
                program.colorMatrixLocation = program.getUniformLocation("u_colorMatrix");
            }
            GLES20.glUniformMatrix4fv(program.colorMatrixLocation, 1, false, colorMatrixValue, 0);

            // Offsets are on a 0 to 255 scale and are divided down to 0 to 1, so 255 becomes 1.0.
            float colorOffsetR = transformationMatrix[4] / 255;
            float colorOffsetG = transformationMatrix[9] / 255;
            float colorOffsetB = transformationMatrix[14] / 255;
            float colorOffsetA = transformationMatrix[19] / 255;
            if (program.colorOffsetLocation == -1) {
                program.colorOffsetLocation = program.getUniformLocation("u_colorOffset");
            }
            GLES20.glUniform4f(program.colorOffsetLocation, colorOffsetR, colorOffsetG, colorOffsetB, colorOffsetA);

            value.bindBuffers();
            value.draw();

            // The rect from either branch is recycled once drawing is done.
            transformedRect.recycle();
        }
    }

    @Override
    public final void onDrawUI(final Canvas canvas) {
        super.onDrawUI(canvas);
        if (this.isEnabled) {
            this.dimPaint.setColor(this.dragging ? activeDimColor : dimColor);
            this.dimPaint.setStyle(Paint.Style.FILL);
            float width = canvas.getWidth();
            float height = canvas.getHeight();
            MultiRect frameRect = this.getShowState().getTransformedRect();
            canvas.drawRect(0.0F, 0.0F, width, frameRect.top, this.dimPaint);
            canvas.drawRect(0.0F, frameRect.top, frameRect.left, frameRect.bottom, this.dimPaint);
            canvas.drawRect(frameRect.right, frameRect.top, width, frameRect.bottom, this.dimPaint);
            canvas.drawRect(0.0F, frameRect.bottom, width, height, this.dimPaint);
            frameRect.recycle();
        }

    }

    @Override
    public final void onMotionEvent(final TouchEventHelper event) {
        super.onMotionEvent(event);
        if (this.isEnabled) {
            MultiRect cropRect = this.getTransformSettings().getCropRect();
            if (event.isRelease()) {
                this.dragging = false;
                EditorShowState showState = this.getShowState();
                showState.animateToFit(cropRect, showState.getLayerScale(), false);
            } else if (event.isStartEvent) {
                this.startCenterX = cropRect.centerX();
                this.startCenterY = cropRect.centerY();
                this.startRotation = this.getTransformSettings().getRotation();
                this.tempRect.copyFrom(cropRect);
                this.dragging = true;
            } else if (this.dragging) {
                TouchEventHelper.TransformDiff diff = event.obtainTransformDifference();
                cropRect.copyFrom(this.tempRect);
                // Dividing by the gesture scale makes a spread enlarge the image: a scale of 2
                // halves the crop.
                cropRect.scaleFromCenter(1 / diff.scale);
                // The center moves against the finger: a drag of 30 to the right moves the crop
                // center 30 units left.
                cropRect.moveCenterTo(this.startCenterX - diff.xDiff, this.startCenterY - diff.yDiff);
                this.getTransformSettings().setCropRect(cropRect);
                this.getTransformSettings().setRotation(this.startRotation + diff.angleDiff);
                diff.recycle();
                this.getShowState().fitToView(false);
            }

            // The rect from getCropRect is recycled on every path, including release and start.
            cropRect.recycle();
        }

    }

    @Override
    public final boolean equals(final Object other) {
        // All FrameOverlay instances compare equal, matching the class-based hashCode.
        return other != null && FrameOverlay.class == other.getClass();
    }

    /**
     * Texture from the holder at property index 1, created on first access.
     */
    public final GlImageTexture getFrameTexture2() {
        return (GlImageTexture) this.frameTextureDelegate.getValue(this, $$delegatedProperties[1]);
    }

    @Override
    public final boolean glSetup() {
        this.reloadFrame();
        return true;
    }

    public final void renderIfSetup() {
        if (this.isSetupDone()) {
            this.render();
        }
    }

    @Override
    public final int hashCode() {
        return FrameOverlay.class.hashCode();
    }

    public final void reloadFrameIfSetup() {
        if (this.isSetupDone()) {
            this.reloadFrame();
        }
    }

    @Override
    public final boolean isRelativeToCrop() {
        return true;
    }

    @Override
    public final void onActivated() {
        super.onActivated();
        this.getShowState().fitToView(true);
    }

    @Override
    public final void onDeactivated() {
        super.onDeactivated();
        this.getShowState().fitToView(true);
    }

    @Override
    public final void setImageRect(Rect rect) {
        this.imageRect.set(rect);
        if (this.isSetupDone()) {
            this.reloadFrame();
        }
        this.render();
    }

    /**
     * Worker task named FrameLoad that redraws the frame for the current config without a layer
     * request, so the texture is sized to the show state's transformed rect, then renders.
     */
    public final class LoadThread extends ThreadUtils.WorkerTask {
        LoadThread() {
            super("FrameLoad");
        }

        @Override
        public final synchronized void run() {
            FrameAsset frameConfig = FrameOverlay.this.settings.getFrameConfigValue();
            FrameOverlay overlay = FrameOverlay.this;
            overlay.frameSource = frameConfig;
            overlay.drawFrameToTexture(frameConfig, null);
            FrameOverlay.this.render();
        }
    }

}
