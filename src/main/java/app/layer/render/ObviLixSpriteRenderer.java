/*
 * Renders a text sprite layer. A worker task lays out the settings' text with the configured
 * generator and draws it into a canvas-backed GL texture. The GL pass then maps that texture onto
 * the image through the sprite matrix, and when the layer is inverted it first fills a colored
 * rectangle behind it. Position, size, rotation and padding live in the layer settings, and pooled
 * TransformedVector, MultiRect and PooledMatrix helpers turn them into image or screen geometry;
 * callers must recycle each obtain* result. Size requests flow from requestSpriteRender to
 * scheduleRender to TextRenderTask: renderPending allows one render at a time and lastRenderSize
 * drops small size changes. Touch gestures move, scale, rotate or pad the sprite with snapping and
 * write the results back into the settings, whose change events trigger re-renders.
 */
package app.layer.render;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import java.util.concurrent.locks.ReentrantLock;

import app.transform.MultiRect;
import app.transform.PoolEntry;
import app.transform.PooledMatrix;
import kotlin.Unit;
import app.text.render.TextRenderer;
import app.snap.SnapGuides;
import ly.img.android.opengl.canvas.GlClearScissor;
import ly.img.android.opengl.canvas.GlLayerRect;
import app.settings.StateChangeListener;
import app.settings.StateHandler;
import app.filter.BackgroundColorProgram;
import app.filter.ColorMatrixProgram;
import ly.img.android.opengl.textures.GlCanvasTexture;
import render.request.LayerRequest;
import kotlin.math.MathKt;
import util.MathUtils;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.TouchEventHelper;
import ly.img.android.pesdk.utils.TransformedVector;
import app.random.Seedable;
import app.handles.BitmapHandle;
import app.handles.RotateHandle;
import app.handles.SideHandles;
import app.handles.SpriteHandle;
import app.obvilix.BaseObviLix;

@SuppressLint("ViewConstructor")
public final class ObviLixSpriteRenderer extends AbstractSpriteLayer implements StateChangeListener, layer.InteractiveLayer {
    /**
     * These snap defaults are static and mutable. The constructor reads them into SnapGuides, so a
     * change only affects renderers created afterwards.
     */
    public static float defaultRotateSnap = 0.05f;
    public static float defaultScaleSnap = 0.05f;
    public static float defaultTranslateSnap = 0.05f;
    public static float defaultSkewSnap = 0.05f;
    public static boolean defaultSnapToAngle = true;
    public static boolean defaultSnapToGrid = true;
    public static final Companion Companion = new Companion();
    /**
     * RGBA components in the 0..1 range, set in the static block and passed as the outside line
     * color on every textured draw.
     */
    public static float[] textCutOutlineColor;
    /**
     * The static block assigns angleSteps and defaultAngleSteps the same array, so writing an
     * element through either one changes both. Only defaultAngleSteps is handed to SnapGuides.
     */
    public static float[] angleSteps;
    public static float[] defaultAngleSteps;
    public GlClearScissor clearScissor;
    public GlLayerRect layerRect;
    public GlLayerRect invertCutRect;
    public GlCanvasTexture glTexture;
    public ColorMatrixProgram stickerProgram;
    public BackgroundColorProgram invertCutProgram;
    /**
     * Screen-space sprite center captured when a handle gesture starts. Each later move event
     * re-applies it as the fixed center, so pinch and rotate pivot around the sprite instead of
     * the fingers.
     */
    public float savedCenterX;
    public float savedCenterY;
    public int screenWidth;
    public int screenHeight;
    public int textureWidth;
    public int textureHeight;
    /**
     * Forces renderTexture to rebuild the text layout. It is written here and cleared by the
     * render task, hence volatile.
     */
    public volatile boolean textDirty;
    /**
     * True from the moment scheduleRender hands off work until finishRender clears it. While it is
     * set, requestSpriteRender and scheduleRender do nothing.
     */
    public volatile boolean renderPending;
    /**
     * Set by renderTexture once the texture has content. onDrawLayer skips drawing and flags the
     * layer incomplete while it is false.
     */
    public volatile boolean textureReady;
    public boolean isDragging;
    public boolean isRotating;
    public final ObviLixLayerSettings settings;
    public final String tag;
    public Paint paint;
    public final float renderSizeScale;
    /**
     * Pixel area of the last scheduled render. -1 means none, which lets the next scheduleRender
     * through regardless of the change threshold.
     */
    public long lastRenderSize;
    /**
     * Pixel area handed to the render task; renderTexture derives the texture width and height
     * from it.
     */
    public long requestedSize;
    /**
     * Upper bound on the requested area. At Long.MAX_VALUE it never binds, so the screen area is
     * the effective cap.
     */
    public final long maxSize;
    public final Rect imageRect;
    public DisplayMetrics displayMetrics;
    public TransformedVector startVector;
    public TransformedVector moveVector;
    public TransformedVector scaleVector;
    public final ObviLixSpriteRenderer.TextRenderTask renderTask;
    public final SnapGuides transformControls;
    public final SideHandles uiElements;
    /**
     * Long side times two over short side of the image rect, defaulting to 2.0 for a square.
     * Padding in settings is stored multiplied by this ratio.
     */
    public float boundsRatio;
    public final TextRenderer textRenderer;
    public final TransformSettings transformSettings;

    static {
        // Builds an opaque gray with each color channel at 24/255.
        float[] fArr = new float[4];
        float f = 24.0f / 255.0f;
        fArr[0] = f;
        fArr[1] = f;
        fArr[2] = f;
        fArr[3] = 1.0f;
        textCutOutlineColor = fArr;
        defaultAngleSteps = angleSteps = new float[]{0.0f, 45.0f, 90.0f, 135.0f, 180.0f, 225.0f, 270.0f, 315.0f, 360.0f};
    }

    public ObviLixSpriteRenderer(StateHandler stateHandler, ObviLixLayerSettings obviLixLayerSettings) {
        super(stateHandler, obviLixLayerSettings);
        this.settings = obviLixLayerSettings;
        // The identity hash gives each renderer's worker task its own name, because TextRenderTask
        // passes this tag to its superclass.
        this.tag = "StickerRenderer" + System.identityHashCode(this);
        this.paint = new Paint();
        this.renderSizeScale = 1.0f;
        this.lastRenderSize = -1;
        this.requestedSize = -1;
        this.maxSize = Long.MAX_VALUE;
        this.imageRect = new Rect();
        // Only the metrics object is kept here; setImageRect reads the screen size from it each
        // time.
        this.displayMetrics = getResources().getDisplayMetrics();
        this.startVector = new TransformedVector(false, 1, null);
        this.moveVector = new TransformedVector(false, 1, null);
        this.scaleVector = new TransformedVector(false, 1, null);
        this.renderTask = new ObviLixSpriteRenderer.TextRenderTask();
        // The static snap defaults are captured at this point.
        this.transformControls = new SnapGuides(10.0f, ObviLixSpriteRenderer.defaultScaleSnap, ObviLixSpriteRenderer.defaultRotateSnap, ObviLixSpriteRenderer.defaultTranslateSnap, ObviLixSpriteRenderer.defaultSkewSnap, ObviLixSpriteRenderer.defaultSnapToGrid, ObviLixSpriteRenderer.defaultSnapToAngle, ObviLixSpriteRenderer.defaultAngleSteps, stateHandler);
        this.uiElements = new SideHandles();
        this.boundsRatio = 2.0f;
        this.textRenderer = new TextRenderer(stateHandler);
        this.transformSettings = obviLixLayerSettings.getState(TransformSettings.class);
        setWillDrawUi(true);
    }

    /**
     * When the transform's horizontal flip differs from the layer's, settings.flipHorizontal() is called. The layer's
     * flip drives the horizontal mirroring in obtainSpriteMatrix and obtainSpriteScreenBounds.
     */
    public final void onTransformChanged(TransformSettings transformSettings2) {
        if (transformSettings2.isHorizontalFlipped() != this.settings.getHorizontalFlipped()) {
            this.settings.flipHorizontal();
        }
    }

    /**
     * Called by renderTexture while the texture canvas is locked, with the clamped texture size.
     * The obtainSprite* methods later fit rectangles to that stored size.
     */
    public static final void updateRenderSize(ObviLixSpriteRenderer renderer, int width, int height) {
        renderer.textureWidth = width;
        renderer.textureHeight = height;
        float scale = renderer.textRenderer.getScale();
        ObviLixLayerSettings obviLixLayerSettings = renderer.settings;
        // A first render below full scale corrects the stored size by the render scale
        if (obviLixLayerSettings.renderScale < 0.0d && scale < 1.0f) {
            // A negative renderScale means no scale has been recorded yet. For example, stored size 0.3 at
            // scale 0.5 becomes 0.6. While this layer is registered, the two events below each
            // reach render() through onStateChangeEvent.
            double correctedSize = obviLixLayerSettings.getSize() / scale;
            obviLixLayerSettings.setSize(correctedSize);
            obviLixLayerSettings.dispatchEvent("ObviLixLayerSettings.SpriteLayer.POSITION", false);
            obviLixLayerSettings.dispatchEvent("ObviLixLayerSettings.SpriteLayer.PLACEMENT_INVALID", false);
        }
        // Once written with the layout scale, renderScale is no longer negative for any
        // non-negative scale, so the size correction above runs at most once per layer.
        renderer.settings.renderScale = scale;
        renderer.render();
    }

    /**
     * Turns a requested pixel area into a render job. The area is clamped to at least 16384, then
     * at most the screen area, then at most maxSize. For example, 5000 becomes 16384, and
     * 3,000,000 on a 1080x1920 screen becomes 2,073,600. Before setImageRect stores the screen
     * size, the product is 0 and the request drops to 0.
     */
    public final void scheduleRender(long j, boolean z) {
        long j2 = j;
        if (j2 < 16384) {
            j2 = 16384;
        }
        long j3 = (long) (this.screenHeight * this.screenWidth);
        if (j2 > j3) {
            j2 = j3;
        }
        long j4 = this.maxSize;
        if (j2 > j4) {
            j2 = j4;
        }
        // Nothing is scheduled while a render is running or before glSetup has created the
        // texture.
        if (!this.renderPending) {
            GlCanvasTexture texture = this.glTexture;
            if (texture != null) {
                int width = texture.width;
                int height = texture.height;
                // Minimum size change worth a re-render: one pixel border around the current texture
                int borderArea = (height + 2) * (width + 2) - width * height;
                // Textures from renderTexture are at most 2048x2048, whose border area is
                // (2050*2050) minus (2048*2048) = 8196. For such textures the threshold stays at
                // 16384.
                int threshold = borderArea < 16384 ? 16384 : borderArea;
                long j7 = this.lastRenderSize;
                if (j7 < 0 || Math.abs(j2 - j7) >= threshold) {
                    // The pending flag is set before the task runs. In the inline case,
                    // finishRender clears it again before this method returns.
                    this.renderPending = true;
                    this.requestedSize = j2;
                    this.lastRenderSize = j2;
                    ObviLixSpriteRenderer.TextRenderTask textRenderTask = this.renderTask;
                    // With z the task runs on the calling thread; otherwise start() is called on
                    // the worker task.
                    if (z) {
                        textRenderTask.run();
                    } else {
                        textRenderTask.start();
                    }
                }
            }
        }
    }

    /**
     * Stores the image rect and screen size, places the sprite if it has no position yet, and then
     * requests a redraw.
     */
    @Override
    public final void setImageRect(Rect rect) {
        this.imageRect.set(rect);
        // The ratio is computed in float: 1920x1080 gives 3840/1080, about 3.56. An empty rect
        // keeps the previous ratio.
        // boundsRatio converts between stored padding and on-screen padding in updateUIElements
        // and onMotionEvent.
        int minSide = Math.min(this.imageRect.width(), this.imageRect.height());
        if (minSide > 0) {
            this.boundsRatio = Math.max(this.imageRect.width(), this.imageRect.height()) * 2.0f / minSide;
        }
        // Fully opaque, filtered and anti-aliased bitmap paint.
        this.paint.setAlpha(255);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        DisplayMetrics displayMetrics = this.displayMetrics;
        // The screen size caps the pixel area in scheduleRender.
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // A sprite not yet placed (hasPosition() false) is centered in the visible area. Its size is 0.75
        // of the area's shorter side, with no rotation.
        if (!this.settings.hasPosition()) {
            // Every pooled object chained onto entry.owner is returned by entry.recycle(). Anything
            // obtained here must either be chained or recycled on its own.
            PoolEntry entry = (PoolEntry) PoolEntry.pool.obtain();
            // The vector works in screen UI space, so the center and radius set below are screen
            // values. They are read back as normalized source values for storage.
            TransformedVector spriteVector = obtainSpriteVector(getImageToScreenUITransformation());
            entry.owner.setNext(spriteVector);
            entry.owner = spriteVector;
            MultiRect visibleRect = getShowState().getTransformedRect();
            entry.owner.setNext(visibleRect);
            entry.owner = visibleRect;
            spriteVector.setDestinationWithRadius(visibleRect.centerX(), visibleRect.centerY(), Math.min(visibleRect.width(), visibleRect.height()) * 0.75f, 0.0f);
            this.settings.setPosition(spriteVector.getSourceXNormalized(), spriteVector.getSourceYNormalized(), spriteVector.getSourceRotation(), spriteVector.getSourceWidthNormalized());
            // A newly placed sprite adopts the current transform flip, the same rule as
            // onTransformChanged.
            if (this.transformSettings.isHorizontalFlipped() != this.settings.getHorizontalFlipped()) {
                this.settings.flipHorizontal();
            }
            entry.recycle();
        }
        render();
    }

    /**
     * Maps sprite-local coordinates, centered on the origin, into image space. It translates to
     * the stored center, mirrors around that center when flipped, then rotates around it. Because
     * the vector is built without a transformation, only the source values are used. The caller
     * recycles the matrix.
     */
    public final PooledMatrix obtainSpriteMatrix() {
        TransformedVector spriteVector = obtainSpriteVector(null);
        PooledMatrix matrix = PooledMatrix.obtain();
        matrix.postTranslate(spriteVector.getSourceX(), spriteVector.getSourceY());
        if (this.settings.getHorizontalFlipped()) {
            matrix.postScale(-1.0f, 1.0f, spriteVector.getSourceX(), spriteVector.getSourceY());
        }
        matrix.postRotate(spriteVector.getSourceRotation(), spriteVector.getSourceX(), spriteVector.getSourceY());
        spriteVector.recycle();
        return matrix;
    }

    /**
     * Builds the origin-centered quad that fits the texture's size into a box of side radius. It
     * then expands the quad by padding times radius, for example 0.1 * 200 = 20 when the radius is
     * 200. This padded rect is where the inverted color fill is drawn.
     */
    public final MultiRect obtainSpriteRect(PooledMatrix transformation) {
        TransformedVector spriteVector = obtainSpriteVector(transformation);
        MultiRect multiRect = MultiRect.fitCentered(this.textureWidth, this.textureHeight, spriteVector.getSourceRadius(), spriteVector.getSourceRadius());
        multiRect.offset(-multiRect.centerX(), -multiRect.centerY());
        multiRect.expandUniform((float) (this.settings.getPadding() * spriteVector.getSourceRadius()));
        spriteVector.recycle();
        return multiRect;
    }

    /**
     * Same quad as obtainSpriteRect without padding. The texture itself is mapped onto this rect,
     * and it also sizes the non-preview render and the click hit box.
     */
    public final MultiRect obtainSpriteDestinationRect(PooledMatrix transformation) {
        TransformedVector spriteVector = obtainSpriteVector(transformation);
        MultiRect multiRect = MultiRect.fitCentered(this.textureWidth, this.textureHeight, spriteVector.getSourceRadius(), spriteVector.getSourceRadius());
        multiRect.offset(-multiRect.centerX(), -multiRect.centerY());
        spriteVector.recycle();
        return multiRect;
    }

    /**
     * Returns the sprite's screen-space bounds from the destination center and radius. With
     * rotated false, rotation is left out; callers pass both variants to the snap guides. The
     * matrix and vector are recycled here, and the returned rect must be recycled by the caller.
     */
    public final MultiRect obtainSpriteScreenBounds(boolean rotated) {
        TransformedVector spriteVector = obtainSpriteVector(getImageToScreenUITransformation());
        MultiRect multiRect = MultiRect.fitCentered(this.textureWidth, this.textureHeight, spriteVector.getDestinationRadius(), spriteVector.getDestinationRadius());
        multiRect.offset(-multiRect.centerX(), -multiRect.centerY());
        PooledMatrix matrix = PooledMatrix.obtain();
        matrix.postTranslate(spriteVector.getDestinationX(), spriteVector.getDestinationY());
        if (this.settings.getHorizontalFlipped()) {
            matrix.postScale(-1.0f, 1.0f, spriteVector.getDestinationX(), spriteVector.getDestinationY());
        }
        if (rotated) {
            matrix.postRotate(spriteVector.getDestinationRotation(), spriteVector.getDestinationX(), spriteVector.getDestinationY());
        }
        matrix.mapRect(multiRect);
        matrix.recycle();
        spriteVector.recycle();
        return multiRect;
    }

    /**
     * Pooled vector pairing the stored offset, size and rotation with the image rect size under
     * the given transformation. The caller must recycle it.
     */
    public final TransformedVector obtainSpriteVector(PooledMatrix pooledMatrix) {
        TransformedVector b = TransformedVector.pool.obtain();
        b.setTransformationRaw(pooledMatrix, this.imageRect.width(), this.imageRect.height());
        b.setRelativeSourceWithRadius(this.settings.getOffsetXValue(), this.settings.getOffsetYValue(), this.settings.getSize(), this.settings.getRotation());
        return b;
    }

    /**
     * Returns false without scheduling anything while a render is pending or the image rect is
     * empty. Otherwise it requests the padded rect's screen area, for example 45000 for a 300x150
     * rect.
     */
    public final boolean requestSpriteRender(boolean z) {
        if (this.renderPending || this.imageRect.width() <= 0 || this.imageRect.height() <= 0) {
            return false;
        }
        MultiRect multiRect = obtainSpriteRect(getImageToScreenUITransformation());
        float width = multiRect.width();
        scheduleRender(MathKt.roundToLong(multiRect.height() * width), z);
        multiRect.recycle();
        return true;
    }

    /**
     * Creates every GL object that onDrawLayer uses, so it must run first.
     */
    @Override
    public final boolean glSetup() {
        this.layerRect = new GlLayerRect();
        this.invertCutRect = new GlLayerRect();
        this.glTexture = new GlCanvasTexture(1, 1);
        // The texture starts at 1x1; renderTexture resizes it to the computed size.
        this.glTexture.setBehave(9729, 9729, 33071, 33071);
        this.stickerProgram = new ColorMatrixProgram();
        this.stickerProgram.setExternalTexture(true);
        this.invertCutProgram = new BackgroundColorProgram();
        this.clearScissor = new GlClearScissor();
        boolean wasPending = this.renderPending;
        // Marking the text dirty and clearing lastRenderSize makes the following inline request
        // lay out again and bypass the size threshold. The return value reports whether a render
        // was actually scheduled.
        this.textDirty = true;
        this.lastRenderSize = -1;
        return requestSpriteRender(true);
    }

    @Override
    public final void onDrawLayer(LayerRequest layerRequest) {
        // Temporary pooled objects are chained onto this entry and released together by the
        // recycle call after the branch, on both paths.
        PoolEntry entry = (PoolEntry) PoolEntry.pool.obtain();
        if (!this.textureReady) {
            flagAsIncomplete();
        } else {
            PooledMatrix obtainSpriteMatrix = obtainSpriteMatrix();
            // The sprite-to-image matrix is followed by the request's transformation, giving
            // sprite-local to output coordinates.
            obtainSpriteMatrix.postConcat(layerRequest.getTransformation());
            MultiRect stageRect = layerRequest.getRegion();
            MultiRect cropRect = this.transformSettings.getCropRect(layerRequest.getTransformation());
            entry.owner.setNext(cropRect);
            entry.owner = cropRect;
            MultiRect invertCutClip = obtainSpriteDestinationRect(layerRequest.getTransformation());
            // Shrinks the unpadded quad by one unit on each side. It serves as the clip region for
            // the color fill below.
            invertCutClip.expandUniform(-1.0f);
            entry.owner.setNext(invertCutClip);
            entry.owner = invertCutClip;
            MultiRect spriteRect = obtainSpriteRect(layerRequest.getTransformation());
            entry.owner.setNext(spriteRect);
            entry.owner = spriteRect;
            MultiRect destinationRect = obtainSpriteDestinationRect(layerRequest.getTransformation());
            entry.owner.setNext(destinationRect);
            entry.owner = destinationRect;
            // The texture quad is clipped to the crop rect. The padded quad used for the color
            // fill is clipped to the shrunken quad instead.
            this.layerRect.update(destinationRect, obtainSpriteMatrix, layerRequest.getRegion());
            this.layerRect.updateClip(destinationRect, obtainSpriteMatrix, cropRect);
            this.invertCutRect.update(spriteRect, obtainSpriteMatrix, layerRequest.getRegion());
            this.invertCutRect.updateClip(spriteRect, null, invertCutClip);
            // Crop rect as fractions of the stage. For a 1000x500 stage with a centered 800x400
            // crop, this gives (0.5, 0.5, 0.8, 0.8) with aspect 2.0. These values feed the
            // outside-range uniforms.
            float rangeCenterX = cropRect.centerX() / stageRect.width();
            float rangeCenterY = cropRect.centerY() / stageRect.height();
            float rangeWidth = cropRect.width() / stageRect.width();
            float rangeHeight = cropRect.height() / stageRect.height();
            float aspect = stageRect.width() / stageRect.height();
            // For inverted layers, the layer color fills the padded rect inside a crop scissor
            // before the texture is drawn. The push and pop calls must stay paired.
            if (this.settings.isInverted()) {
                GlClearScissor scissorState = this.clearScissor;
                scissorState.push(cropRect, stageRect);
                scissorState.apply();
                int G0 = this.settings.getColor();
                GlLayerRect glRect5 = this.invertCutRect;
                glRect5.bindProgram(this.invertCutProgram);
                BackgroundColorProgram backgroundColorProgram = this.invertCutProgram;
                // Channels scale from 0..255 to 0..1; for example, a red byte of 0x33 (51) becomes
                // 0.2.
                float red = Color.red(G0) / 255.0f;
                float green = Color.green(G0) / 255.0f;
                float blue = Color.blue(G0) / 255.0f;
                float alpha = Color.alpha(G0) / 255.0f;
                // -1 marks a uniform location not looked up yet, and the lookup result is cached
                // on the program.
                if (backgroundColorProgram.backgroundColorLocation == -1) {
                    backgroundColorProgram.backgroundColorLocation = backgroundColorProgram.getUniformLocation("u_background_color");
                }
                GLES20.glUniform4f(backgroundColorProgram.backgroundColorLocation, red, green, blue, alpha);
                glRect5.draw();
                glRect5.unbind();
                this.clearScissor.pop();
            }
            // Outside preview, an inline render sized to the output-space quad runs before
            // updateImage is called, so the drawn texture follows the output resolution.
            if (!layerRequest.isPreviewMode()) {
                MultiRect renderRect = obtainSpriteDestinationRect(layerRequest.getTransformation());
                float width = renderRect.width();
                scheduleRender(MathKt.roundToLong(renderRect.height() * width), true);
                renderRect.recycle();
            }
            // When the texture update fails, textureReady is cleared so later draws flag the layer
            // incomplete until a new render succeeds.
            if (!this.glTexture.updateImage()) {
                flagAsIncomplete();
                this.textureReady = false;
            } else {
                this.layerRect.bindProgram(this.stickerProgram);
                ColorMatrixProgram colorMatrixProgram = this.stickerProgram;
                colorMatrixProgram.bindImageTexture(this.glTexture);
                colorMatrixProgram.setColorMatrix(this.settings.getColorMatrix());
                colorMatrixProgram.setOutsideLineColor(textCutOutlineColor);
                if (colorMatrixProgram.outsideLineAspectLocation == -1) {
                    colorMatrixProgram.outsideLineAspectLocation = colorMatrixProgram.getUniformLocation("u_outsideLineAspect");
                }
                GLES20.glUniform1f(colorMatrixProgram.outsideLineAspectLocation, aspect);
                if (colorMatrixProgram.outsideRangeRectLocation == -1) {
                    colorMatrixProgram.outsideRangeRectLocation = colorMatrixProgram.getUniformLocation("u_outsideRangeRect");
                }
                GLES20.glUniform4f(colorMatrixProgram.outsideRangeRectLocation, rangeCenterX, rangeCenterY, rangeWidth, rangeHeight);
                this.layerRect.draw();
                this.layerRect.unbind();
            }
        }
        entry.recycle();
        // Preview draws request an asynchronous render sized to the screen UI space instead.
        if (layerRequest.isPreviewMode()) {
            requestSpriteRender(false);
        }
    }

    /**
     * Syncs the side handles with the sprite's screen UI geometry: position, rotation, padding and
     * selection color.
     */
    public final void updateUIElements() {
        TransformedVector b = TransformedVector.pool.obtain();
        b.setTransformationRaw(getImageToScreenUITransformation(), this.imageRect.width(), this.imageRect.height());
        b.setRelativeSourceWithRadius(this.settings.getOffsetXValue(), this.settings.getOffsetYValue(), this.settings.getSize(), this.settings.getRotation());
        this.uiElements.setTransform(getImageToScreenUITransformation());
        this.uiElements.setPosition(b.getSourceX(), b.getSourceY());
        this.uiElements.rotation = b.getSourceRotation();
        SideHandles sideHandles3 = this.uiElements;
        boolean M0 = this.settings.isInverted();
        // Handles are updated only when isInverted() changes.
        if (sideHandles3.mirrored != M0) {
            for (BitmapHandle bitmapHandle : sideHandles3.sideHandles) {
                bitmapHandle.hitEnabled = M0;
                bitmapHandle.visible = M0;
            }
        }
        sideHandles3.mirrored = M0;
        // Undoes the boundsRatio scaling of the stored padding; for example, padding 0.5 with
        // ratio 2.0 gives 0.25.
        this.uiElements.padFactor = (float) this.settings.getPadding() / this.boundsRatio;
        if (this.settings.isInverted()) {
            this.uiElements.select(this.settings.getColor());
        } else {
            this.uiElements.deselect();
        }
        // The handles are sized from the unpadded quad's width and height.
        MultiRect multiRect = obtainSpriteDestinationRect(getImageToScreenUITransformation());
        this.uiElements.setPosition2(multiRect.width(), multiRect.height());
        multiRect.recycle();
        b.recycle();
    }

    @Override
    public final void onDrawUI(Canvas canvas) {
        super.onDrawUI(canvas);
        // Guides and handles are drawn only for a selected sprite. The indicators use the pooled
        // rects before entry.recycle releases them, and the handles are updated and drawn
        // afterwards.
        if (this.settings.isSelected()) {
            PoolEntry entry = (PoolEntry) PoolEntry.pool.obtain();
            SnapGuides snapGuides = this.transformControls;
            MultiRect obtainSpriteScreenBounds = obtainSpriteScreenBounds(false);
            entry.owner.setNext(obtainSpriteScreenBounds);
            entry.owner = obtainSpriteScreenBounds;
            TransformedVector spriteVector = obtainSpriteVector(getImageToScreenUITransformation());
            entry.owner.setNext(spriteVector);
            entry.owner = spriteVector;
            MultiRect rotatedBounds = obtainSpriteScreenBounds(true);
            entry.owner.setNext(rotatedBounds);
            entry.owner = rotatedBounds;
            EditorShowState showState = getShowState();
            PooledMatrix imageToScreenUITransformation = getImageToScreenUITransformation();
            MultiRect visibleRect = MultiRect.obtainFromEntry(entry);
            showState.mapRect(imageToScreenUITransformation, visibleRect);
            snapGuides.drawIndicators(canvas, spriteVector, obtainSpriteScreenBounds, rotatedBounds, visibleRect);
            entry.recycle();
            updateUIElements();
            this.uiElements.draw(canvas);
        }
    }

    @Override
    public final void onAttachedToUI(StateHandler stateHandler) {
        super.onAttachedToUI(stateHandler);
        // Registers for settings events; onDetachedFromUI removes the same callback, so the two
        // calls must stay paired.
        this.settings.addCallback(this);
    }

    /**
     * Handles settings events in two ways. COLOR, CONFIG, INVERT, SEED and TEXT break out of the
     * switch to invalidateSprite, which re-lays out the text and renders inline. Position, filter,
     * padding, edit-mode and placement events only redraw. STATE_REVERTED does both, and unknown
     * events are ignored.
     */
    @Override
    public final void onStateChangeEvent(String event) {
        switch (event) {
            case "ObviLixLayerSettings.COLOR":
                break;
            case "ObviLixLayerSettings.EDIT_MODE":
                render();
                return;
            case "ObviLixLayerSettings.STATE_REVERTED":
                invalidateSprite$default(this, false, 1, null);
                render();
                return;
            case "ObviLixLayerSettings.SpriteLayer.POSITION":
                render();
                return;
            case "ObviLixLayerSettings.SpriteLayer.COLOR_FILTER":
                render();
                return;
            case "ObviLixLayerSettings.PADDING":
                render();
                return;
            case "ObviLixLayerSettings.SpriteLayer.PLACEMENT_INVALID":
                render();
                return;
            case "ObviLixLayerSettings.CONFIG":
                break;
            case "ObviLixLayerSettings.INVERT":
                break;
            case "ObviLixLayerSettings.SEED":
                break;
            case "ObviLixLayerSettings.TEXT":
                break;
            default:
                return;
        }
        invalidateSprite$default(this, false, 1, null);
    }

    @Override
    public final void onRebound() {
        super.onRebound();
        this.textureReady = false;
        this.renderPending = false;
        this.lastRenderSize = -1;
        render();
    }

    @Override
    public final void onActivated() {
        super.onActivated();
        render();
    }

    @Override
    public final boolean isRelativeToCrop() {
        return false;
    }

    @Override
    public final void onMotionEvent(TouchEventHelper touchEventHelper) {
        PoolEntry entry = (PoolEntry) PoolEntry.pool.obtain();
        if (isMovable()) {
            updateUIElements();
            this.startVector.setTransformationRaw(getImageToScreenUITransformation(), this.imageRect.width(), this.imageRect.height());
            this.moveVector.setTransformationRaw(getImageToScreenUITransformation(), this.imageRect.width(), this.imageRect.height());
            this.scaleVector.setTransformationRaw(getImageToScreenUITransformation(), this.imageRect.width(), this.imageRect.height());
            MultiRect obtainSpriteScreenBounds = obtainSpriteScreenBounds(true);
            entry.owner.setNext(obtainSpriteScreenBounds);
            entry.owner = obtainSpriteScreenBounds;
            EditorShowState showState = getShowState();
            PooledMatrix imageToScreenUITransformation = getImageToScreenUITransformation();
            MultiRect visibleRect = MultiRect.obtainFromEntry(entry);
            showState.mapRect(imageToScreenUITransformation, visibleRect);
            if (touchEventHelper.isStartEvent) {
                this.startVector.setRelativeSourceWithRadius(this.settings.getOffsetXValue(), this.settings.getOffsetYValue(), this.settings.getSize(), this.settings.getRotation());
                boolean z = false;
                SpriteHandle k = this.uiElements.findNearestChildAt(touchEventHelper.screenEvent.getPosition());
                if (k != null) {
                    // Only a side handle (zOrder secondZIndex) takes the scale path. A RotateHandle only
                    // sets isDragging.
                    if (k.zOrder == SideHandles.secondZIndex) {
                        z = true;
                    }
                }
                // The side-handle path edits padding: scaleVector is anchored at the handle's
                // screen position. Its destination radius becomes the handle's radius plus the
                // sprite's start radius, which is used as the reference distance on later move
                // events.
                if (z) {
                    this.isRotating = true;
                    this.isDragging = true;
                    TransformedVector handleVector = this.uiElements.getRenderTarget();
                    TransformedVector.setSource$default(handleVector, k.getX(), k.getY(), 0.0f, 4, null);
                    TransformedVector.setDestinationWithRadius$default(this.scaleVector, handleVector.getDestinationX(), handleVector.getDestinationY(), 0.0f, 0.0f, 12, null);
                    handleVector.recycle();
                    TransformedVector transformedVector2 = this.scaleVector;
                    ObviLixLayerSettings obviLixLayerSettings = this.settings;
                    double padding = obviLixLayerSettings.getPadding();
                    // Converts the stored padding back to the sprite-relative factor used for the
                    // handle, size times padding over boundsRatio.
                    double sizeFactor = obviLixLayerSettings.getSize() * padding / this.boundsRatio;
                    transformedVector2.setSourceWidth((float) (transformedVector2.getMinScale() * sizeFactor));
                    TransformedVector transformedVector3 = this.scaleVector;
                    float n = transformedVector3.getDestinationRadius();
                    transformedVector3.setDestinationRadius(this.startVector.getDestinationRadius() + n);
                } else {
                    this.isRotating = false;
                    this.isDragging = k instanceof RotateHandle;
                }
                // Dragging pins the gesture pivot to the sprite center captured here; later move
                // events re-apply the same point.
                if (this.isDragging) {
                    this.savedCenterX = this.startVector.getDestinationX();
                    this.savedCenterY = this.startVector.getDestinationY();
                    touchEventHelper.screenEvent.setFixedCenterPoint(this.savedCenterX, this.savedCenterY);
                }
                TouchEventHelper.TransformDiff pointer = touchEventHelper.screenEvent.obtainTransformDifference();
                entry.owner.setNext(pointer);
                entry.owner = pointer;
                float h = pointer.distance;
                TransformedVector transformedVector4 = this.startVector;
                // Snaps the start position and rotation without showing indicators, then clears
                // any indicators left from an earlier gesture.
                TransformedVector.setDestinationWithRadius$default(transformedVector4, this.transformControls.snapXWithoutIndicator(transformedVector4.getDestinationX(), visibleRect, obtainSpriteScreenBounds), this.transformControls.snapYWithoutIndicator(this.startVector.getDestinationY(), visibleRect, obtainSpriteScreenBounds), 0.0f, this.transformControls.snapRotationWithoutIndicator(this.startVector.getDestinationRotation(), h), 4, null);
                this.transformControls.resetIndicators();
            } else if (touchEventHelper.isRelease()) {
                this.transformControls.resetIndicators();
            } else {
                if (this.isDragging) {
                    touchEventHelper.screenEvent.setFixedCenterPoint(this.savedCenterX, this.savedCenterY);
                }
                // The new padding radius is the pointer's distance from the handle anchor plus the
                // anchor radius, minus the sprite's start radius, floored at 0. For example, 30 +
                // 150 - 100 gives 80. Multiplying by boundsRatio stores it in the scale used by
                // settings.
                if (this.isRotating) {
                    TouchEventHelper.TransformDiff B = touchEventHelper.screenEvent.obtainTransformDifference();
                    float n = this.scaleVector.getDestinationRadius();
                    float size = B.distanceTo(this.scaleVector.getDestinationX(), this.scaleVector.getDestinationY()) + n;
                    this.moveVector.setDestinationRadius(Math.max(size - this.startVector.getDestinationRadius(), 0.0f));
                    this.settings.setPadding(this.moveVector.getSourceWidthNormalized() * this.boundsRatio);
                    B.recycle();
                } else {
                    // moveVector is rebuilt from startVector on every event, so the diff is
                    // applied to the gesture-start state rather than added to the previous event's
                    // result.
                    this.moveVector.setDestinationWithRadius(this.startVector.getDestinationX(), this.startVector.getDestinationY(), this.startVector.getDestinationRadius(), this.startVector.getDestinationRotation());
                    TouchEventHelper.TransformDiff pointer2 = touchEventHelper.screenEvent.obtainTransformDifference();
                    entry.owner.setNext(pointer2);
                    entry.owner = pointer2;
                    this.moveVector.translatePosition(pointer2.xDiff, pointer2.yDiff);
                    TransformedVector transformedVector5 = this.moveVector;
                    transformedVector5.setDestinationRadius(transformedVector5.getDestinationRadius() * pointer2.scale);
                    TransformedVector transformedVector6 = this.moveVector;
                    // Angle snapping is switched on for multi-pointer gestures or rotate-handle
                    // drags.
                    transformedVector6.setDestinationRotation(this.transformControls.snapRotation(transformedVector6.getDestinationRotation() + pointer2.angleDiff, pointer2.distance, touchEventHelper.getPointerCount() > 1 || this.isDragging));
                    TransformedVector transformedVector7 = this.moveVector;
                    transformedVector7.setDestinationPosition(this.transformControls.snapX(transformedVector7.getDestinationX(), visibleRect, obtainSpriteScreenBounds), this.transformControls.snapY(this.moveVector.getDestinationY(), visibleRect, obtainSpriteScreenBounds));
                    TransformedVector transformedVector8 = this.moveVector;
                    // After snapping, the center is clamped inside the visible rect, so a drag
                    // cannot move the sprite center off screen.
                    transformedVector8.setDestinationPosition(MathUtils.clamp(transformedVector8.getDestinationX(), visibleRect.left, visibleRect.right), MathUtils.clamp(this.moveVector.getDestinationY(), visibleRect.top, visibleRect.bottom));
                    this.settings.setPosition(this.moveVector.getSourceXNormalized(), this.moveVector.getSourceYNormalized(), this.moveVector.getSourceRotation(), this.moveVector.getSourceWidthNormalized());
                }
            }
        }
        entry.recycle();
        render();
    }

    @Override
    public final boolean doRespondOnClick(TouchEventHelper touchEventHelper) {
        MultiRect multiRect = obtainSpriteDestinationRect(getImageToScreenUITransformation());
        multiRect.expandUniform(uiDensity * 10);
        float[] m = touchEventHelper.getPosition();
        PooledMatrix t = obtainSpriteMatrix().invertedCopy();
        t.mapPoints(m);
        t.recycle();
        boolean contains = multiRect.contains(m[0], m[1]);
        multiRect.recycle();
        return contains;
    }

    @Override
    public final void onWorldTransformationChanged(EditorShowState editorShowState) {
        super.onWorldTransformationChanged(editorShowState);
    }

    @Override
    public final void onDetachedFromUI(StateHandler stateHandler) {
        super.onDetachedFromUI(stateHandler);
        this.settings.removeCallback(this);
    }

    @Override
    public final void onDeactivated() {
        super.onDeactivated();
        render();
    }

    /**
     * Marks the text dirty, clears lastRenderSize and requests an inline render; the extra
     * parameters are not read. If a render is pending or the image rect is empty, nothing is
     * scheduled, but textDirty stays set so the next render re-lays out the text.
     */
    public static boolean invalidateSprite$default(ObviLixSpriteRenderer obviLixSpriteRenderer, boolean z, int i, Object obj) {
        boolean wasPending = obviLixSpriteRenderer.renderPending;
        obviLixSpriteRenderer.textDirty = true;
        obviLixSpriteRenderer.lastRenderSize = -1;
        return obviLixSpriteRenderer.requestSpriteRender(true);
    }

    public static final class Companion {
    }

    /**
     * Builds the texture contents from the current settings. run() snapshots the text and config
     * into the two fields below before renderTexture reads them.
     */
    public final class TextRenderTask extends ThreadUtils.WorkerTask {
        public String text;
        public BaseObviLix obviLix;
        public final ReentrantLock lock = new ReentrantLock();

        public TextRenderTask() {
            super(ObviLixSpriteRenderer.this.tag);
        }

        /**
         * Clearing renderPending here is what allows the next scheduleRender, which is why run()
         * calls this method in a finally block.
         */
        public final void finishRender() {
            ObviLixSpriteRenderer.this.renderPending = false;
            ObviLixSpriteRenderer.this.render();
        }

        public final void renderTexture() {
            ObviLixSpriteRenderer renderer = ObviLixSpriteRenderer.this;
            // Target pixel area for the texture; renderSizeScale is 1.0, so it equals
            // requestedSize.
            double rint = (float) Math.rint(renderer.requestedSize * renderer.renderSizeScale);
            boolean textDirty = ObviLixSpriteRenderer.this.textDirty;
            Unit unit = null;
            // The layout is rebuilt only when the text is dirty or missing. Every seedable of the
            // config is given the settings seed first, so the same seed reproduces the same
            // layout.
            if (textDirty || ObviLixSpriteRenderer.this.textRenderer.layout == null) {
                ObviLixSpriteRenderer obviLixSpriteRenderer = ObviLixSpriteRenderer.this;
                TextRenderer textRenderer = obviLixSpriteRenderer.textRenderer;
                BaseObviLix obviLix = this.obviLix;
                String text = this.text;
                ObviLixLayerSettings settings = obviLixSpriteRenderer.settings;
                long longValue = settings.getSeed();
                textRenderer.timestamp = longValue;
                StateHandler stateHandler = textRenderer.options;
                obviLix.stateHandler = stateHandler;
                for (Seedable seedable : obviLix.pool) {
                    seedable.setSeed(longValue);
                }
                textRenderer.layout = obviLix.createLayout(text);
                ObviLixSpriteRenderer.this.textDirty = false;
            }
            float scale = ObviLixSpriteRenderer.this.textRenderer.getScale();
            // Width and height come from the area and the layout scale, with width/height equal to
            // scale. For area 90000 and scale 2, width is sqrt(180000), about 424, and height is
            // 212.
            int width = Math.max(MathKt.roundToInt(Math.sqrt(rint * scale)), 1);
            int height = MathKt.roundToInt(width / scale);
            // Texture edges are limited to 2048 pixels, keeping the aspect ratio
            int clampedHeight = 2048;
            // For example, area 16,000,000 at scale 2 gives width 5657, which is clamped to 2048
            // with height 1024.
            if (width > 2048) {
                height = MathKt.roundToInt(2048 / scale);
                width = 2048;
            }
            if (height > 2048) {
                width = MathKt.roundToInt(2048 * scale);
            } else {
                clampedHeight = height;
            }
            // A size below 1 in either direction skips drawing and flags the layer incomplete,
            // leaving textureReady unchanged.
            if (width >= 1 && clampedHeight >= 1) {
                ObviLixSpriteRenderer obviLixSpriteRenderer2 = ObviLixSpriteRenderer.this;
                GlCanvasTexture textureSurface = obviLixSpriteRenderer2.glTexture;
                textureSurface.changeSize(width, clampedHeight);
                Canvas canvas = textureSurface.lockCanvas();
                if (canvas != null) {
                    try {
                        // The canvas is cleared before the text is drawn, because text drawn on
                        // top of the previous contents would otherwise show both renders.
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        ObviLixSpriteRenderer.updateRenderSize(obviLixSpriteRenderer2, width, clampedHeight);
                        obviLixSpriteRenderer2.textRenderer.draw(canvas, width, obviLixSpriteRenderer2.settings.getColor(), obviLixSpriteRenderer2.settings.isInverted());
                    } finally {
                        textureSurface.unlockCanvas();
                    }
                    unit = Unit.INSTANCE;
                }
                if (unit == null) {
                    ObviLixSpriteRenderer.this.flagAsIncomplete();
                }
                // textureReady is set once the size is valid, even if the canvas could not be
                // locked.
                ObviLixSpriteRenderer.this.textureReady = true;
                return;
            }
            ObviLixSpriteRenderer.this.flagAsIncomplete();
        }

        /**
         * The method is synchronized and also holds the lock. Any exception is printed rather than
         * rethrown, and finishRender always runs afterwards.
         */
        @Override
        public final synchronized void run() {
            this.lock.lock();
            try {
                this.text = ObviLixSpriteRenderer.this.settings.getText();
                this.obviLix = ObviLixSpriteRenderer.this.settings.getObviLixConfig();
                renderTexture();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                finishRender();
            }
            this.lock.unlock();
        }
    }
}
