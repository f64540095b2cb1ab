/*
 * Tracks how the image is shown in the editor preview: the view rectangle, the source image
 * rectangle, a canvas-mode bitmask, transparency, and a view transform matrix with its current
 * scale. animateToFit computes a scale that fits a rectangle into the view and applies it either
 * at once through applyTransform or through a reused ValueAnimator whose listener applies the
 * final values when it ends uncancelled. getTransformMatrix lazily creates the view matrix, fits
 * the crop rectangle once, and returns TransformSettings' matrix followed by the view matrix.
 * Changes are announced by dispatching EditorShowState events.
 */
package ly.img.android.pesdk.backend.model.state;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;

import animation.TransformUpdateListener;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;

import java.lang.ref.WeakReference;

import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.ThreadUtils;

import kotlin.LazyKt;

import editor.preview.GlPreviewView;

import app.transform.MultiRect;
import app.transform.PooledMatrix;

public final class EditorShowState extends ImglyState {
    public boolean animating;
    public ValueAnimator animator;
    /**
     * Bitmask, 15 by default; hasCanvasMode requires every requested bit to be set.
     */
    public int canvasMode;
    public boolean canvasDirty;
    /**
     * Null until getTransformMatrix creates it; applyTransform leaves it alone while it is null.
     */
    public PooledMatrix transformMatrix;
    /**
     * Starts as a 1x1 placeholder; a width of 1 or less makes getImageRect try to fill it from
     * LoadState.
     */
    public Rect imageRect;
    public float scale;
    public boolean fitPending;
    /**
     * A weak reference, so this state does not keep the preview view reachable; getView returns
     * null once the view is collected.
     */
    public WeakReference<GlPreviewView> viewRef;
    public boolean imageLoaded;
    /** True between the editor's onResume and onPause. */
    public boolean isResumed;
    /** Set on the first frame the preview draws, when PREVIEW_IS_READY is sent. */
    public boolean previewReady;
    /** Set once the export's result is handed back, right before the editor closes. */
    public volatile boolean exportDone;
    /**
     * -1 means no cap; a positive value limits the bottom edge of the area animateToFit fits into.
     */
    public int maxHeight;
    public boolean isPngSource;
    public final MultiRect tempRect;
    public boolean sizeChanged;
    public boolean transparent;
    public final Lazy transformSettings;
    public final Rect viewRect;
    /**
     * Scratch arrays for the fit's source and destination centers, overwritten by every
     * animateToFit call.
     */
    public final float[] sourcePosition;
    public final float[] destinationPosition;

    public final FitAnimatorListener animatorListener;
    public final Rect scratchRect;
    public final Lazy loadState;

    /**
     * Holds the target of an animated fit so that the final transform is applied only when the
     * animation ends on its own.
     */
    public final class FitAnimatorListener implements Animator.AnimatorListener {
        public boolean cancelled;
        public float targetScale;

        public float[] sourcePos;
        public float[] destinationPos;

        public FitAnimatorListener() {
            this.sourcePos = new float[]{0.0f, 0.0f};
            this.destinationPos = new float[]{0.0f, 0.0f};
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            // Android's cancel() calls onAnimationCancel before onAnimationEnd, so this flag keeps
            // an interrupted or replaced fit from applying its end values.
            cancelled = true;

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            if (!cancelled) {
                applyTransform(
                        targetScale,
                        sourcePos,
                        destinationPos
                );
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
        }

        @Override
        public void onAnimationStart(Animator animation) {
            Intrinsics.checkNotNullParameter(animation, "animation");
            // Reset so that a reused animator that was cancelled earlier can apply its end values
            // again.
            cancelled = false;
        }
    }

    public EditorShowState() {
        transformSettings = (Lazy) LazyKt.lazy(() -> getState(TransformSettings.class));
        loadState = (Lazy) LazyKt.lazy(() -> getState(LoadState.class));
        canvasMode = 15;
        imageRect = new Rect(0, 0, 1, 1);
        tempRect = MultiRect.obtainPermanentSized(1.0f, 1.0f);
        viewRect = new Rect();
        scratchRect = new Rect();
        scale = 1.0f;
        viewRef = new WeakReference<>(null);
        maxHeight = -1;
        sourcePosition = new float[2];
        destinationPosition = new float[2];
        animatorListener = new FitAnimatorListener();
    }

    public final TransformSettings getTransformSettings() {
        return (TransformSettings) transformSettings.getValue();
    }


    /**
     * Off the main thread, a placeholder of width 1 or less is replaced by LoadState's source
     * size; on the main thread the current rect, possibly still 1x1, is returned.
     */
    public final Rect getImageRect() {
        if (imageRect.width() <= 1) {
            if (!ThreadUtils.isMainThread()) {
                imageRect = new Rect(0, 0, ((LoadState) loadState.getValue()).getSourceSize().width, ((LoadState) loadState.getValue()).getSourceSize().height);
            }
        }
        return imageRect;
    }

    public final int getViewHeight() {
        return viewRect.height();
    }

    public final int getViewWidth() {
        return viewRect.width();
    }

    public final EditorShowState setViewRect(int left, int top, int width, int height) {
        // Converts width and height to right and bottom, e.g. (10, 20, 300, 400) gives Rect(10,
        // 20, 310, 420).
        viewRect.set(left, top, width + left, height + top);
        dispatchEvent("EditorShowState.CHANGE_SIZE", false);
        return this;
    }


    /**
     * Scale is max(min(viewW / (srcW * f), viewH / (srcH * f)), 0.0001), with f the third
     * argument; e.g. a 1000x800 view, a 2000x1000 rect and f = 1 give min(0.5, 0.8) = 0.5. The
     * rect's center is mapped to the view's center.
     */
    public final void animateToFit(MultiRect transformedSourceRect, float aspectRatio, boolean animated) {
        Rect rect = scratchRect;
        Intrinsics.checkNotNullParameter(rect, "rect");
        rect.set(viewRect);
        int i = maxHeight;
        if (i > 0) {
            // Only the bottom is capped: with maxHeight 600, a view from 0 to 800 is fitted as 600
            // high.
            rect.bottom = Math.min(viewRect.bottom, i);
        }
        // Moving the rect to the origin makes the fit and the destination center view-local, so a
        // view at left 50 and width 400 still centers at x = 200.
        rect.offsetTo(0, 0);
        float max = Math.max(Math.min(((float) rect.width()) / (transformedSourceRect.width() * aspectRatio), ((float) rect.height()) / (transformedSourceRect.height() * aspectRatio)), 1.0E-4f);
        float[] fArr = sourcePosition;
        fArr[0] = transformedSourceRect.centerX();
        fArr[1] = transformedSourceRect.centerY();
        float[] fArr2 = destinationPosition;
        fArr2[0] = (float) rect.centerX();
        fArr2[1] = (float) rect.centerY();
        if (animated) {
            float[] sourcePos = sourcePosition;
            float[] destinationPos = destinationPosition;
            Intrinsics.checkNotNullParameter(sourcePos, "sourcePos");
            Intrinsics.checkNotNullParameter(destinationPos, "destinationPos");
            ValueAnimator valueAnimator = animator;
            // Stops a running fit first; its listener sees cancelled, so that fit's end values are
            // not applied.
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            PooledMatrix pooledMatrix = transformMatrix;
            // The start value is a copy of the current view matrix; the end value is a separately
            // obtained matrix with the scale-around applied.
            Matrix obtain = PooledMatrix.obtain();
            obtain.set(pooledMatrix);
            PooledMatrix obtain2 = PooledMatrix.obtain();
            Intrinsics.checkNotNullExpressionValue(obtain2, "obtain()");
            obtain2.applyScaleAround(max, sourcePos, destinationPos);
            ValueAnimator valueAnimator2 = animator;
            // The animator is built once with both listeners; after that it only receives new
            // start and end values.
            if (valueAnimator2 == null) {
                ValueAnimator valueAnimator3 = ValueAnimator.ofObject(PooledMatrix.EVALUATOR, obtain, obtain2);
                valueAnimator3.addUpdateListener(new TransformUpdateListener(this));
                valueAnimator3.addListener(animatorListener);
                animator = valueAnimator3;
            } else {
                valueAnimator2.setObjectValues(obtain, obtain2);
            }
            FitAnimatorListener fitAnimatorListener = animatorListener;
            fitAnimatorListener.cancelled = false;
            fitAnimatorListener.targetScale = max;
            // Copies are stored because sourcePos and destinationPos are the shared scratch arrays
            // that the next animateToFit call overwrites.
            ArraysKt.copyInto(sourcePos, fitAnimatorListener.sourcePos, 0, 0, sourcePos.length);
            ArraysKt.copyInto(destinationPos, animatorListener.destinationPos, 0, 0, destinationPos.length);
            ValueAnimator valueAnimator4 = animator;
            if (valueAnimator4 == null) {
                return;
            }
            // Starts after 200 ms and runs for 500 ms; scale and transformMatrix are set through
            // applyTransform only when it ends uncancelled.
            valueAnimator4.setStartDelay(200);
            valueAnimator4.setDuration(500);
            valueAnimator4.start();
            return;
        }
        // Without animation, the fit is applied at once.
        applyTransform(max, sourcePosition, destinationPosition);
    }

    public final float getLayerScale() {
        // Uses the selected layer's default scale, or 1 when no layer is selected; animateToFit
        // divides the fit scale by it.
        AbsLayerSettings selectedLayer = ((LayerListSettings) getState(LayerListSettings.class)).selectedLayer;
        if (selectedLayer != null) {
            return selectedLayer.getDefaultScale();
        }
        return 1.0f;
    }

    public final void updateFromLoadState(LoadState loadState) {
        Intrinsics.checkNotNullParameter(loadState, "loadState");
        // Nothing happens until the source has a size and the view has a positive width and
        // height, so a call before setViewRect is ignored.
        if (!loadState.getSourceSize().isEmpty() && viewRect.width() > 0 && viewRect.height() > 0) {
            ImageSource activeImageSource = loadState.getActiveImageSource();
            boolean z = false;
            if (activeImageSource != null && activeImageSource.getImageFormat() == ImageFileFormat.PNG) {
                z = true;
            }
            isPngSource = z;
            imageRect = new Rect(
                    0, 0,
                    loadState.getSourceSize().width,
                    loadState.getSourceSize().height);
            tempRect.set(getImageRect());
            dispatchEvent("EditorShowState.IMAGE_RECT", false);

            // The fit runs on the main thread, without animation, on TransformSettings' rect held
            // in a pooled MultiRect that is recycled afterwards.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                @Override
                public final void run() {
                    EditorShowState showState = EditorShowState.this;
                    MultiRect rect = MultiRect.obtain();
                    showState.getRect(rect);
                    EditorShowState showState2 = EditorShowState.this;
                    showState2.animateToFit(rect, showState2.getLayerScale(), false);
                    rect.recycle();
                }
            });
        }
    }

    public final void notifyPreviewDirty() {
        dispatchEvent("EditorShowState.PREVIEW_DIRTY", false);
    }

    public final void fitToView(boolean animated) {
        TransformSettings transformSettings2 = getTransformSettings();
        MultiRect obtain = MultiRect.obtain();
        Intrinsics.checkNotNullExpressionValue(obtain, "obtain()");
        transformSettings2.writeRect(obtain);
        MultiRect rect = obtain;
        animateToFit(rect, getLayerScale(), animated);
        rect.recycle();
    }

    /**
     * Writes TransformSettings' rect into the caller's rect and returns that same object; a null
     * rect fails the check.
     */
    public final MultiRect getRect(MultiRect rect) {
        TransformSettings state = getState(TransformSettings.class);
        Intrinsics.checkNotNull(rect);
        state.writeRect(rect);
        return rect;
    }

    /**
     * The combined matrix is recycled in finally, even when writing fails; the returned rect is
     * obtained from the pool and is not recycled here.
     */
    public final MultiRect getTransformedRect() {
        PooledMatrix transformMatrix3 = getTransformMatrix();
        MultiRect obtain;
        try {
            TransformSettings state = getState(TransformSettings.class);
            obtain = MultiRect.obtain();
            Intrinsics.checkNotNullExpressionValue(obtain, "obtain()");
            state.writeTransformedRect(obtain, transformMatrix3);
        } finally {
            transformMatrix3.recycle();
        }
        return obtain;
    }

    public final PooledMatrix getTransformMatrix() {
        // The matrix must be assigned before resetTransform, because that fit ends in
        // applyTransform, which scales only a non-null transformMatrix.
        if (this.transformMatrix == null) {
            PooledMatrix pooledMatrix2 = PooledMatrix.obtainPermanent();
            pooledMatrix2.reset();
            this.transformMatrix = pooledMatrix2;
            resetTransform(getTransformSettings());
        }
        // A new matrix on each call, TransformSettings' matrix followed by the view transform;
        // callers recycle it, as getTransformedRect does.
        PooledMatrix pooledMatrix3 = getTransformSettings().obtainMatrix();
        pooledMatrix3.postConcat(transformMatrix);
        return pooledMatrix3;
    }

    public final MultiRect mapRect(PooledMatrix sourceMatrix, MultiRect targetRect) {
        TransformSettings state = getState(TransformSettings.class);
        Intrinsics.checkNotNull(targetRect);
        Intrinsics.checkNotNull(sourceMatrix);
        state.writeTransformedRect(targetRect, sourceMatrix);
        return targetRect;
    }

    public final void resetTransform(TransformSettings transSettings) {
        Intrinsics.checkNotNull(transSettings);
        // The crop rect is fitted without animation and recycled right after.
        MultiRect multiRect = transSettings.getCropRect();
        animateToFit(multiRect, getLayerScale(), false);
        multiRect.recycle();
    }

    public final boolean hasCanvasMode(int mode) {
        // With the default 15, mode 6 passes, because both of its bits are set, while mode 16
        // fails.
        return (canvasMode & mode) == mode;
    }

    public final void setTransparent(boolean transparent2) {
        // Dispatches only when the value really changes.
        if (transparent != transparent2) {
            transparent = transparent2;
            dispatchEvent("EditorShowState.TRANSPARENCY_STATE", false);
        }
    }

    public final boolean needsCheckerboard() {
        // True for PNG sources or when marked transparent; EditorSaveState then turns an AUTO
        // export into PNG.
        return isPngSource || transparent;
    }

    public final GlPreviewView getView() {
        return viewRef.get();
    }

    public final void setCanvasMode(int mode) {
        canvasMode = mode;
        dispatchEvent("EditorShowState.CANVAS_MODE", false);
    }

    /**
     * A touch that a layer handled has ended.
     */
    public final void notifyLayerTouchEnd() {
        dispatchEvent("EditorShowState.LAYER_TOUCH_END", false);
    }

    public final void cancelLayerEvent() {
        dispatchEvent("EditorShowState.CANCELED_LAYER_EVENT", false);
    }

    public final void applyTransform(float scale2, float[] sourcePosition2, float[] destinationPosition2) {
        // Stops any running fit so that it does not later apply its own end values over this one;
        // TRANSFORMATION is dispatched even while transformMatrix is still null.
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        scale = scale2;
        PooledMatrix pooledMatrix = transformMatrix;
        if (pooledMatrix != null) {
            pooledMatrix.applyScaleAround(scale2, sourcePosition2, destinationPosition2);
        }
        dispatchEvent("EditorShowState.TRANSFORMATION", false);
    }
}
