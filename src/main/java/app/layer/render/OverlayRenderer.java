/*
 * Draws the selected overlay image over the background image, blended by GlProgramLayerDraw with
 * the overlay's intensity and blend mode, and clipped to the crop rect. drawLayer sizes the
 * overlay to cover the crop rect and loads the overlay bitmap into a texture when needed. It then
 * draws one layer rect with the overlay texture on unit 1 and the background on unit 0. The
 * scissor, layer rect, texture and program are created lazily by EditorContext.Holder factories
 * and looked up with the matching entry of the static properties array. needsRedraw records
 * whether the texture holds a loaded bitmap; glSetup and invalidateOverlay clear it so the next
 * full-quality draw reloads.
 */
package app.layer.render;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;

import app.settings.StateHandler;
import app.state.ImageSize;
import app.sticker.OverlaySticker;
import app.transform.MultiRect;
import app.transform.PoolEntry;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import layer.GlLayer;
import gl.EditorContext;
import ly.img.android.opengl.canvas.GlClearScissor;
import ly.img.android.opengl.canvas.GlLayerRect;
import ly.img.android.opengl.programs.GlProgramLayerDraw;
import ly.img.android.opengl.textures.GlImageTexture;
import app.gltexture.ImageData;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.BitmapResources;
import ly.img.android.pesdk.utils.TouchEventHelper;
import render.request.LayerRequest;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.LazyKt;
import kotlin.Lazy;

@SuppressLint("ViewConstructor")
public final class OverlayRenderer extends GlLayer {
    /**
     * Resolved through OverlayTransformProvider on first use and read in drawLayer for the crop
     * rect.
     */
    public final Lazy transformSettings;
    public boolean needsRedraw;
    public final OverlaySettings overlaySettings;

    /**
     * Each holder builds its GL object with its factory on first getValue; properties[0] to
     * properties[3] match scissor, layerRect, overlayTexture and programLayerDraw, in that order.
     */
    public final EditorContext.Holder scissor;
    public final EditorContext.Holder layerRect;
    public final EditorContext.Holder overlayTexture;
    public final EditorContext.Holder programLayerDraw;

    public static final KProperty<Object>[] properties;
    public static final Companion companion;

    public OverlayRenderer(StateHandler stateHandler, OverlaySettings settings) {
        super(stateHandler);

        Intrinsics.checkNotNullParameter(settings, "settings");

        this.overlaySettings = settings;
        this.transformSettings = (Lazy) LazyKt.lazy(new OverlayTransformProvider(this));
        this.scissor = new EditorContext.Holder<>(ScissorFactory.INSTANCE);
        this.layerRect = new EditorContext.Holder<>(ShapeFactory.INSTANCE);
        this.overlayTexture = new EditorContext.Holder<>(new LinearTextureFactory());
        this.programLayerDraw = new EditorContext.Holder<>(ShaderProgramFactory.INSTANCE);

        // The layer draws only through GL, so the Canvas UI pass is turned off.
        setWillDrawUi(false);
    }

    @Override
    public final boolean doRespondOnClick(TouchEventHelper event) {
        Intrinsics.checkNotNullParameter(event, "event");
        return false;
    }

    @Override
    public final boolean isGlReady() {
        // Nothing is set up while no overlay is selected.
        return !Intrinsics.areEqual(OverlaySticker.NONE, this.overlaySettings.getOverlayAsset());
    }

    @Override
    public final boolean glSetup() {
        super.glSetup();
        this.needsRedraw = false;
        return true;
    }

    public final void invalidateOverlay() {
        // Clearing the flag makes the next full-quality drawLayer decode the bitmap again.
        this.needsRedraw = false;
        render();
    }

    @Override
    public final boolean isRelativeToCrop() {
        return false;
    }

    @Override
    public final void onDrawUI(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
    }

    @Override
    public final void onMotionEvent(TouchEventHelper event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    @Override
    public final void setImageRect(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "rect");
    }

    @Override
    public final void drawLayer(LayerRequest layerRequest, ImageData imageData) {
        // Collects the MultiRects made during this draw so that one recycle at the end returns
        // them all; it is recycled even when no overlay is selected.
        PoolEntry poolEntry = (PoolEntry) PoolEntry.pool.obtain();
        OverlaySticker overlaySticker = this.overlaySettings.getOverlayAsset();

        if (!Intrinsics.areEqual(OverlaySticker.NONE, overlaySticker)) {
            // Crop rect under the request's transformation; the overlay is sized against it and
            // clipped to it.
            MultiRect srcRect = ((TransformSettings) this.transformSettings.getValue()).getCropRect(layerRequest.getTransformation());
            poolEntry.append(srcRect);

            ImageSize overlaySize = overlaySticker.imageSource.getSize();
            Intrinsics.checkNotNullExpressionValue(overlaySize, "overlayAsset.overlaySource.size");

            // Scale the overlay so that it covers the world rect
            int overlayWidth = overlaySize.width;
            int overlayHeight = overlaySize.height;
            MultiRect crop = MultiRect.obtainSet(0.0f, 0.0f, 0.0f, 0.0f);
            float overlaySide;
            float rectSide;
            // The side whose ratio is smaller sets the scale. For a 1000x500 overlay (ratio 2) on
            // a 400x400 crop rect (ratio 1), 2 < 1 is false, so heights are matched and the scale
            // is 500 / 400 = 1.25.
            if ((float) overlayWidth / overlayHeight < srcRect.computeAspectRatio()) {
                overlaySide = overlayWidth;
                rectSide = srcRect.width();
            } else {
                overlaySide = overlayHeight;
                rectSide = srcRect.height();
            }
            float scale = overlaySide / rectSide;
            crop.setTopClamped(srcRect.top);
            crop.setLeftClamped(srcRect.left);
            // The covering rect is anchored at the crop rect's top-left and sized overlay size /
            // scale; in the example it is 800x400, so the height fits and the width overhangs.
            crop.setRightClamped(overlayWidth / scale + srcRect.left);
            crop.setBottomClamped(overlayHeight / scale + srcRect.top);
            poolEntry.append(crop);
            // Visible region of the request; it is used for clipping and for the drawn rect.
            MultiRect cropRect = layerRequest.getRegion();

            // Preview draws decode only the visible region, so the drawn rect becomes the region
            // itself. Full-quality draws keep the covering rect and decode only while no bitmap is
            // loaded.
            if (layerRequest.isPreviewMode()) {
                // Without a target size the overlay is decoded for the visible region on every draw
                loadOverlayBitmap(this, layerRequest, crop);
                crop = cropRect;
            } else if (!needsRedraw) {
                loadOverlayBitmap(this, layerRequest, crop);
            }

            GlClearScissor clearScissor = (GlClearScissor) this.scissor.getValue(this, properties[0]);
            // Clips drawing to the crop rect within the region.
            clearScissor.push(srcRect, cropRect);
            clearScissor.apply();

            // Configure
            getLayerRectDrawer(this).update(crop, null, cropRect);
            getLayerRectDrawer(this).updateClip(crop, null, cropRect);

            // bind program
            GlLayerRect layerRectDrawer = getLayerRectDrawer(this);
            GlProgramLayerDraw programLayerDraw = (GlProgramLayerDraw) this.programLayerDraw.getValue(this, properties[3]);
            layerRectDrawer.bindProgram(programLayerDraw);

            // Set uniforms
            GlImageTexture overlayTexture = (GlImageTexture) this.overlayTexture.getValue(this, properties[2]);
            // 33985 is GL_TEXTURE1 and 33984 is GL_TEXTURE0, so the overlay and the background are
            // bound to separate units.
            overlayTexture.bindTexture(programLayerDraw.getImageLocation(), 33985);
            OverlaySettings overlaySettings = this.overlaySettings;
            // The intensity goes into the alpha uniform, scaling how strongly the overlay is
            // blended over the background.
            GLES20.glUniform1f(programLayerDraw.getAlphaLocation(), overlaySettings.getOverlayIntensity());
            programLayerDraw.setBlendMode(overlaySettings.getBlendMode());
            imageData.bindTexture(programLayerDraw.getBackgroundLocation(), 33984);

            // Render stuff
            layerRectDrawer.draw();

            // Unbind and restore the clipping
            layerRectDrawer.unbind();
            clearScissor.pop();
            clearScissor.pop();
        }

        poolEntry.recycle();
    }

    /**
     * Static helper that takes the renderer explicitly; it checks the overlay selection again, so
     * it does nothing when NONE is selected.
     */
    public static final void loadOverlayBitmap(OverlayRenderer renderer, LayerRequest layerRequest, MultiRect multiRect) {
        OverlaySticker overlaySticker = renderer.overlaySettings.getOverlayAsset();

        if (!Intrinsics.areEqual(overlaySticker, OverlaySticker.NONE)) {
            ImageSource overlaySource = overlaySticker.imageSource;
            Bitmap bitmap;
            // A full-quality render has a target size: the request's sample size.
            if (!layerRequest.isPreviewMode()) {
                bitmap = overlaySource.getBitmap(layerRequest.getSampleWidth(), layerRequest.getSampleHeight(), false);
                if (bitmap == null) {
                    bitmap = BitmapResources.getBrokenImage();
                }
            } else {
                // Preview decodes the source for the covering rect and region. A failed decode
                // gives a transparent bitmap here, instead of the broken-image placeholder used
                // for full renders.
                bitmap = overlaySource.getBitmap(multiRect, layerRequest.getRegion());
                if (bitmap == null) {
                    bitmap = BitmapResources.transparentBitmap;
                }
            }

            GlImageTexture overlayTexture = (GlImageTexture) renderer.overlayTexture.getValue(renderer, properties[2]);

            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");

            overlayTexture.setBitmap(bitmap);
            // Marks the texture as loaded and asks for another render to show it.
            renderer.needsRedraw = true;
            renderer.render();
        }
    }

    public static final GlLayerRect getLayerRectDrawer(OverlayRenderer renderer) {
        // Index 1 is the layerRect property.
        return (GlLayerRect) renderer.layerRect.getValue(renderer, properties[1]);
    }

    public static final class Companion {
    }

    static {
        // The property references only serve as keys for the holders' getValue calls; their order
        // fixes the indexes used above.
        KProperty[] delegatedProperties = new KProperty[4];
        delegatedProperties[0] = new PropertyReference1Impl(OverlayRenderer.class, "scissor", "getScissor()Lly/img/android/opengl/canvas/GlClearScissor;", 0);
        delegatedProperties[1] = new PropertyReference1Impl(OverlayRenderer.class, "layerRect", "getLayerRect()Lly/img/android/opengl/canvas/GlLayerRect;", 0);
        delegatedProperties[2] = new PropertyReference1Impl(OverlayRenderer.class, "overlayTexture", "getOverlayTexture()Lly/img/android/opengl/textures/GlImageTexture;", 0);
        delegatedProperties[3] = new PropertyReference1Impl(OverlayRenderer.class, "programLayerDraw", "getProgramLayerDraw()Lly/img/android/opengl/programs/GlProgramLayerDraw;", 0);
        properties = delegatedProperties;
        companion = new Companion();
    }
}
