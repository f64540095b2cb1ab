/*
 * An image view whose setters all become ImageContent values passed to setContent. Bitmaps,
 * resource ids and drawables are shown at once. An ImageSource is shown directly only when it is a
 * static image with a resource id. Otherwise it becomes pendingContent and sourceLoader is
 * started. Loaded content arrives through applyContentFromWorker, moves to the main thread, and is
 * applied only if its id still matches the pending one. While attached, the view is also
 * registered weakly with the ProviderState's callSet.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import loader.SourceLoader;

import app.event.EditorContext;

import app.license.SettingsMode;

import app.settings.StateHandler;

import app.state.ImageSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.ProviderState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This ImageSourceView supports async Bitmap decoding and delivery.
 */
public class ImageSourceView extends AppCompatImageView {
    public final StateHandler stateHandler;
    /**
     * Next id for ImageContent. Every setter's defaults mask includes bit 1, so each new content
     * takes a fresh id from here.
     */
    public int contentIdCounter;
    /**
     * Content waiting for the loader. It is cleared whenever a direct image is set, which makes a
     * late delivery for it be dropped.
     */
    public volatile ImageContent pendingContent;
    /**
     * The last content passed to setContent. It is used to skip reloading a source equal to the
     * one already set.
     */
    public volatile ImageContent currentContent;
    public SettingsMode sourceType;
    public boolean lazyUpdate;
    public final SourceLoader sourceLoader;

    public static final int DEFAULT_FLAGS = 00;

    public final class ImageContent {
        public final int id;
        public final ImageSource source;
        public final int resourceId;
        public final Bitmap bitmap;
        public final Drawable drawable;
        public final boolean scaled;
        public final boolean needsLoading;
        public ImageSize sourceSize = new ImageSize(0, 0, 0, 4, null);
        public ImageSize targetSize = new ImageSize(0, 0, 0, 4, null);

        /**
         * Each set bit of {@code defaults} replaces the matching argument by its default value
         * (1: id, 2: resourceId, 4: bitmap, 8: drawable, 16: source).
         */
        public ImageContent(
            int id,
            int resourceId,
            Bitmap bitmap,
            Drawable drawable,
            ImageSource source,
            int defaults
        ) {
            this.id = (defaults & 1) != 0 ? contentIdCounter++ : id;
            this.resourceId = (defaults & 2) != 0 ? 0 : resourceId;
            this.bitmap = (defaults & 4) != 0 ? null : bitmap;
            this.drawable = (defaults & 8) != 0 ? null : drawable;
            this.source = (defaults & 16) != 0 ? null : source;
            // The scale type is captured when the content is created and is not updated if it
            // changes later.
            scaled = getScaleType() != ImageView.ScaleType.CENTER;
            // Only a source that has a resource id and is a static image skips the loader. Every
            // other non-null source must be loaded.
            needsLoading = this.source != null && (!this.source.hasResourceId() || !this.source.isStaticImage());
        }

        /**
         * Lazily fills sourceSize from the view's size. If the view has no size yet, the read is
         * handed to ThreadUtils.runOnMainThread, and a call that returns before that read runs
         * gets the still-empty size.
         */
        public final ImageSize getSize() {
            if (sourceSize.isEmpty()) {
                ImageSourceView view = ImageSourceView.this;
                int w = view.getWidth();
                int h = view.getHeight();

                if (w > 0 && h > 0) {
                    sourceSize = new ImageSize(w, h, 0, 4, null);
                } else {
                    ThreadUtils.runOnMainThread(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            sourceSize = new ImageSize(view.getWidth(), view.getHeight(), 0, 4, null);
                            return Unit.INSTANCE;
                        }
                    });
                }
            }
            return sourceSize;
        }
    }

    public ImageSourceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Outside an EditorContext the mode is SettingsMode.UNKNOWN.
        sourceType = getContext() instanceof EditorContext ?
            ((EditorContext) getContext()).getAssetConfig().getMode2() :
            SettingsMode.UNKNOWN;
        // The identity hash of this view makes the loader name differ from one view to another.
        String name = Intrinsics.stringPlus("ImageSourceView-SourceLoader", System.identityHashCode(this));
        name = Intrinsics.stringPlus(name, System.identityHashCode(null));
        sourceLoader = new SourceLoader(name, this);


        // No StateHandler in the context leaves stateHandler null, and every later use checks for
        // null.
        StateHandler mStateHandler = null;
        try {
            mStateHandler = StateHandler.findInViewContext(context);
        } catch (StateHandler.StateException ignore) {
        }
        stateHandler = mStateHandler;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stateHandler != null) {
            ProviderState providerState = (ProviderState) stateHandler.getState(Reflection.getOrCreateKotlinClass(ProviderState.class));
            if (providerState != null) {
                providerState.callSet.addWeak(this);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stateHandler != null) {
            ProviderState providerState = (ProviderState) stateHandler.getState(Reflection.getOrCreateKotlinClass(ProviderState.class));
            if (providerState != null) {
                providerState.callSet.remove(this);
            }
        }
    }

    @Override
    public final void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Starts the loader only on the change from no size to a positive size, for example 0×0 to
        // 1080×720, so a source set before layout begins loading once the view can be measured.
        if (oldw <= 0
            && oldh <= 0
            && w > 0
            && h > 0
            && pendingContent != null
        ) {
            sourceLoader.start();
        }
    }

    public final boolean getLazyUpdate() {
        return lazyUpdate;
    }

    public final StateHandler getStateHandler() {
        return stateHandler;
    }

    /**
     * Runs on the main thread. Content matching the pending id is applied through setContent. If a
     * different content is pending, the loader is restarted for it. If nothing is pending, the
     * delivery is discarded.
     */
    private final void setContentFromWorker(final ImageContent content) {
        ThreadUtils.runOnMainThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ImageContent pending = pendingContent;
                boolean refreshView = pending != null && pending.id == content.id;
                if (refreshView) {
                    applyContent(ImageSourceView.this, content);
                } else if (pendingContent != null) {
                    sourceLoader.start();
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Fields are checked in order: bitmap, then resourceId, drawable and source. The first one
     * present wins.
     */
    private final void setContent(final ImageContent newContent) {
        if (newContent.bitmap != null) {
            pendingContent = null;
            super.setImageBitmap(newContent.bitmap);
        } else if (newContent.resourceId != 0) {
            pendingContent = null;
            super.setImageResource(newContent.resourceId);
        } else if (newContent.drawable != null) {
            pendingContent = null;
            super.setImageDrawable(newContent.drawable);
        } else if (newContent.source != null) {
            ImageContent current = currentContent;
            // A source equal to the current one changes nothing shown or pending. currentContent
            // is still replaced.
            if (!Intrinsics.areEqual(newContent.source, current == null ? null : current.source)) {
                if (newContent.needsLoading) {
                    pendingContent = newContent;

                    // With lazyUpdate, the old image stays visible until the load finishes.
                    // Without it, the view is blank while loading.
                    if (!lazyUpdate) {
                        super.setImageDrawable(null);
                    }

                    sourceLoader.start();
                } else {
                    pendingContent = null;
                    super.setImageResource(newContent.source.getResourceId());
                }
            }
        } else {
            pendingContent = null;
            super.setImageDrawable(null);
        }
        // With every field empty, e.g. setImageSource(null), the shown image and pending content
        // are cleared.
        currentContent = newContent;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Mask 27 sets bits 1, 2, 8 and 16: a fresh id, with resourceId, drawable and source
        // reset, so only the bitmap is kept.
        setContent(new ImageContent(0, 0, bm, null, null, 27));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Mask 23 sets bits 1, 2, 4 and 16, so only the drawable is kept.
        setContent(new ImageContent(0, 0, null, drawable, null, 23));
    }

    @Override
    public void setImageResource(int resId) {
        // Mask 29 sets bits 1, 4, 8 and 16, so only the resource id is kept.
        setContent(new ImageContent(0, resId, null, null, null, 29));
    }

    public final void setImageSource(ImageSource imageSource) {
        if (imageSource != null) {
            // The source receives the view's context before it is compared or loaded.
            imageSource.setContext(getContext());
        }
        // Mask 15 sets bits 1, 2, 4 and 8, so only the source is kept. A null source falls to the
        // clearing branch of setContent.
        setContent(new ImageContent(0, 0, null, null, imageSource, 15));
    }

    public final void setLazyUpdate(boolean lazyUpdate) {
        this.lazyUpdate = lazyUpdate;
    }

    public static final void applyContent(ImageSourceView iv, ImageContent newContent) {
        iv.setContent(newContent);
    }

    /**
     * The entry point for loaded content. It only schedules the work, and the apply happens on the
     * main thread.
     */
    public static final void applyContentFromWorker(ImageSourceView iv, ImageContent newContent) {
        iv.setContentFromWorker(newContent);
    }
}
