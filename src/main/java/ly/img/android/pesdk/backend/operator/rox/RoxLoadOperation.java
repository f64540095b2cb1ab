/*
 * First render step: loads the configured source into a SourceTileTexture and renders each
 * requested region into a pooled BitmapData. glSetup creates the tile texture once, hooks its
 * change callback and creates a static square preview texture, then triggers loadSourceImage.
 * doOperation passes a ready source texture through when one is supplied and otherwise renders
 * from the tile texture, so glSetup must run before it. The flags hasSourceTexture, loadingSource,
 * sourcePreloaded and released carry state between frames. In preview mode both paths also draw a
 * min×min square of the image into the shared preview texture.
 */
package ly.img.android.pesdk.backend.operator.rox;

import com.sSmartEdit.proviadeo.eddittor.R;

import gl.EditorContext;

import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import gltexture.SourceTileTexture;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;

import app.operation.Operation;

import render.request.LayerRequest;

import app.transform.MultiRect;

/**
 * First Layer Operation to load the original Source Texture.
 */
public class RoxLoadOperation extends Operation {

    /**
     * Property references act as keys for delegate getValue and setValue calls.
     */
    public static final kotlin.reflect.KProperty<Object>[] delegatedProperties;

    public static final Companion Companion;

    /**
     * One static holder for the class, started from EmptyTextureFactory, so getPreviewTexture
     * returns null until glSetup sets a texture.
     */
    public static final EditorContext.Holder<BitmapData> previewTextureDelegate;

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
        properties[0] = new kotlin.jvm.internal.PropertyReference1Impl(RoxLoadOperation.class, "previewShape",
                "getPreviewShape()Lly/img/android/opengl/canvas/GlRect;", 0);
        delegatedProperties = properties;
        Companion = new Companion();
        previewTextureDelegate = new EditorContext.Holder<>(EmptyTextureFactory.INSTANCE);
    }

    /**
     * Each delegate resolves its state object on first getValue and then reuses it.
     */
    public final kotlin.Lazy loadStateDelegate;

    public final kotlin.Lazy editorSaveStateDelegate;

    public final kotlin.Lazy loadSettingsDelegate;

    /**
     * Set by onRelease and cleared by the next preview-mode doOperation that has no source
     * texture.
     */
    public boolean released;

    /**
     * Soft guess how much time memory this operation requires to work.
     */
    public final float estimatedMemoryFactor;

    /**
     * Indicate that this operation received a source texture as requested this frame.
     */
    public boolean hasSourceTexture;

    /**
     * Indicate if currently a Source texture is loading
     */
    public boolean loadingSource;

    /**
     * If this is true the source was preloaded into this operator and is ready to be used.
     */
    public boolean sourcePreloaded = true;

    /**
     * Null until the first glSetup; doOperation dereferences it without a null check.
     */
    public SourceTileTexture sourceTileTexture;

    public RoxLoadOperation() {
        this.loadStateDelegate = (kotlin.Lazy) kotlin.LazyKt.lazy(new LoadStateProvider(this));
        this.editorSaveStateDelegate = (kotlin.Lazy) kotlin.LazyKt.lazy(new EditorSaveStateProvider(this));
        this.loadSettingsDelegate = (kotlin.Lazy) kotlin.LazyKt.lazy(new LoadSettingsProvider(this));
        this.estimatedMemoryFactor = 1.0F;
        // Holder for the preview shape; the instance is not kept.
        new Operation.LazyProperty<>(DefaultHolderFactory.INSTANCE);
    }

    /**
     * Resolves LoadState through the lazy delegate, so the state handler is queried only once.
     */
    public final LoadState getLoadState() {
        return (LoadState) this.loadStateDelegate.getValue();
    }

    /**
     * Does nothing when no tile texture exists or the settings have no source. For ordinal 1 it
     * loads the broken-or-missing drawable; for ordinal 3 it only clears loadingSource; otherwise
     * it marks loading and sets the configured source.
     */
    public final void loadSourceImage() {
        SourceTileTexture sourceTile = this.sourceTileTexture;
        if (sourceTile != null && !kotlin.jvm.internal.Intrinsics.areEqual(null, ((LoadSettings) this.loadSettingsDelegate.getValue()).getSource())) {
            int sourceState = enums.Ordinals.ordinal(getLoadState().sourceState);
            if (sourceState != 1) {

                if (sourceState != 3) {
                    this.loadingSource = true;

                    ImageSource sourceImage = ImageSource.create(((LoadSettings) this.loadSettingsDelegate.getValue()).getSource());
                    boolean isSaving = ((EditorSaveState) this.editorSaveStateDelegate.getValue()).saving;
                    sourceTile.setImageSource(sourceImage);
                    // Allows caching, which stops doOperation from re-flagging itself dirty every
                    // frame.
                    setCanCache(true);
                } else {
                    this.loadingSource = false;
                }
            } else {
                ImageSource brokenImage = ImageSource.create(R.drawable.imgly_broken_or_missing_file);
                sourceTile.setImageSource(brokenImage);
            }
            // Re-arms the one-time SOURCE_PRELOADED dispatch in doOperation.
            this.sourcePreloaded = true;
        }
    }

    @Override 
    public final boolean glSetup() {
        SourceTileTexture texture = this.sourceTileTexture;
        boolean result = false;
        // Setup work runs only on the first call; later calls skip straight to the load check.
        if (texture == null) {
            texture = new SourceTileTexture();

            // Marks this operation dirty when the source changes, unless the editor is saving.
            final class SourceChangeCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                public SourceChangeCallback() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    // Source changes during a save do not dirty the operation, so the image being
                    // saved is not re-rendered.
                    if (!((EditorSaveState) RoxLoadOperation.this.editorSaveStateDelegate.getValue()).saving) {
                        RoxLoadOperation.this.flagAsDirty();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            }
            texture.changeCallback = new SourceChangeCallback();
            this.sourceTileTexture = texture;
            RoxLoadOperation.Companion companion = RoxLoadOperation.Companion;
            // The preview texture is 72 dp square, rounded; at density 2.5 it is 180×180 pixels.
            BitmapData textures = new BitmapData(kotlin.math.MathKt.roundToInt(getUiDensity() * 72), kotlin.math.MathKt.roundToInt(getUiDensity() * 72));
            // In OpenGL ES, 9729 is GL_LINEAR and 33071 is GL_CLAMP_TO_EDGE.
            textures.setBehave(9729, 9729, 33071, 33071);
            previewTextureDelegate.setValue(companion, RoxLoadOperation.Companion.delegatedProperties[0], textures);
        }
        // The return value reports whether this setup attempted a source load.
        if ((getLoadState().sourceState != 1 ? 1 : 0) != 0) {
            loadSourceImage();
            result = true;
        }

        return result;
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // Recorded so the next preview-mode frame without a source texture can clear it.
        this.released = true;
    }

    @Override
    public final ImageData doOperation(LayerRequest requested) {
        // A source texture supplied as requested is returned unchanged; only the preview thumbnail
        // is drawn from it.
        ImageData sourceTexture = sourceTextureAsRequestedOrNull(requested);

        RoxLoadOperation.Companion companion;
        MultiRect rect;
        if (sourceTexture != null) {
            this.hasSourceTexture = true;
            if (requested.isPreviewMode()) {
                companion = RoxLoadOperation.Companion;
                BitmapData ownTex = companion.getPreviewTexture();
                if (ownTex != null) {
                    rect = MultiRect.obtainSetInt(0, 0, requested.getSampleWidth(), requested.getSampleHeight());
                    float min = Math.min(rect.width(), rect.height());
                    // Shrinks the full sample rectangle to a min×min square; a 1920×1080 sample
                    // gives 1080×1080.
                    rect.setSizeFromEdge(null, min, min);
                    rect.applyConstraints(null);
                    ownTex.drawTexture(sourceTexture, rect, requested.getSampleWidth(), requested.getSampleHeight(), true, 0);
                    rect.recycle();
                }
            }
            return sourceTexture;
        }
        // A final render with no load under way is marked incomplete so it is retried.
        if (!requested.isPreviewMode() && !this.loadingSource) {
            flagAsIncomplete();
        }
        // On the first frame after a pass-through, loadingSource is recomputed from the tile's
        // source and ordinal 3.
        if (this.hasSourceTexture) {
            this.hasSourceTexture = false;
            this.loadingSource = this.sourceTileTexture.source != null && getLoadState().sourceState == 3;
        }
        if (!requested.isPreviewMode()) {
            // Only non-preview requests trigger a load when the tile texture still has no source.
            if (this.sourceTileTexture.source == null) {
                loadSourceImage();
            }
        } else if (this.released) {
            this.released = false;
        }
        int width = requested.getSampleWidth();
        int height = requested.getSampleHeight();
        // Reuses a texture from the current pool when one is available, else allocates one; adding
        // it to inUse lets the pool track it.
        BitmapData.Pool.Recycler recycler = BitmapData.POOL.current();
        BitmapData texture = recycler.available.take();
        if (texture != null) {
            texture.setSize(width, height);
        } else {
            texture = new BitmapData(width, height);
        }
        recycler.inUse.add(texture);
        texture.setBehave(9729, 9729, 33071, 33071);

        // A failed region render marks the frame incomplete. The first successful render after
        // loadSourceImage dispatches SOURCE_PRELOADED once. The last argument is true only for
        // non-preview requests.
        if (!this.sourceTileTexture.renderRegion(requested.getRegion(), requested.getTransformation(), texture, !requested.isPreviewMode())) {
            flagAsIncomplete();
        } else if (this.sourcePreloaded) {
            this.sourcePreloaded = false;
            getLoadState().dispatchEvent("LoadState.SOURCE_PRELOADED", false);
        }
        if (requested.isPreviewMode()) {
            companion = RoxLoadOperation.Companion;

            BitmapData ownTex = companion.getPreviewTexture();
            if (ownTex != null) {
                // Crops a square from the requested region and renders it from the tile texture
                // into the shared preview texture.
                rect = MultiRect.obtainCopy(requested.getRegion());
                float min = Math.min(rect.width(), rect.height());
                rect.setSizeFromEdge(null, min, min);
                rect.applyConstraints(null);
                this.sourceTileTexture.renderRegion(rect, requested.getTransformation(), ownTex, false);
                rect.recycle();
            }
        }
        // Until loadSourceImage enables caching, the operation stays dirty and re-runs every
        // frame.
        if (!getCanCache()) {
            flagAsDirty();
        }
        return texture;
    }

    @Override 
    public final float getEstimatedMemoryConsumptionFactor() {
        return this.estimatedMemoryFactor;
    }

    /**
     * Gives access to the static preview texture, using its own property reference as the delegate
     * key.
     */
    public static final class Companion {
        public static final kotlin.reflect.KProperty<Object>[] delegatedProperties;

        static {
            kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[1];
            properties[0] = new kotlin.jvm.internal.MutablePropertyReference1Impl(RoxLoadOperation.Companion.class, "previewTexture",
                    "getPreviewTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0);
            delegatedProperties = properties;
        }

        public final BitmapData getPreviewTexture() {
            return RoxLoadOperation.previewTextureDelegate.getValue(this, delegatedProperties[0]);
        }
    }
}
