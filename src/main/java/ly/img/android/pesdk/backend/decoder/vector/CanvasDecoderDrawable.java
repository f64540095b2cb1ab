/*
 * Base for drawables that paint onto a Canvas and read editor state through a StateHandler. The
 * constructor tries to find a handler from the given context, then sets up two lazy values: the
 * AssetConfig state and the size that subclasses compute in calculateSize. Both are computed on
 * first access. getAssets therefore needs a handler set by then, either through the context or
 * through bindStateHandler, or getStateHandler throws.
 */
package ly.img.android.pesdk.backend.decoder.vector;

import android.content.Context;
import android.graphics.Canvas;

import app.settings.StateHandler;
import app.settings.StateHandlerOwner;

import app.state.ImageSize;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ly.img.android.pesdk.backend.model.state.AssetConfig;

abstract public class CanvasDecoderDrawable implements StateHandlerOwner {

    private final Context context;
    private final Lazy sizeDelegate;
    private final Lazy assetsDelegate;

    public CanvasDecoderDrawable() {
        this(null);
    }

    public CanvasDecoderDrawable(Context context) {
        this.context = context;
        if (context != null) {
            // A failed handler lookup is only printed. The object is still built, without a
            // handler until one is set or bound.
            try {
                StateHandler stateHandler = StateHandler.findInViewContext(context);
                Intrinsics.checkNotNullExpressionValue(stateHandler, "findInViewContext(context)");
                setStateHandler(stateHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Created here but not evaluated; the state is looked up only when getAssets is first
        // called.
        this.assetsDelegate = LazyKt.lazy(new AssetStateResolver(this));
        this.sizeDelegate = LazyKt.lazy(new Function0<ImageSize>() {
            @Override
            public final ImageSize invoke() {
                return CanvasDecoderDrawable.this.calculateSize();
            }
        });
    }

    // Default-argument constructor: bit 0 of the mask selects the default (null) context.
    public CanvasDecoderDrawable(Context context, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : context);
    }

    public abstract ImageSize calculateSize();

    public final Context getContext() {
        return this.context;
    }

    public final ImageSize getSize() {
        // calculateSize runs once, on the first call, and later calls return that same ImageSize.
        return (ImageSize)this.sizeDelegate.getValue();
    }

    public final AssetConfig getAssets() {
        return (AssetConfig)this.assetsDelegate.getValue();
    }

    public abstract void draw(Canvas canvas);

    public StateHandler stateHandler;

    @Override
    public final StateHandler getStateHandler() {
        StateHandler stateHandler = this.stateHandler;
        if (stateHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
        }

        return stateHandler;
    }

    @Override
    public final void setStateHandler(StateHandler stateHandler) {
        Intrinsics.checkNotNullParameter(stateHandler, "<set-?>");
        this.stateHandler = stateHandler;
    }

    public void bindStateHandler(StateHandler stateHandler) {
        StateHandlerOwner.StateHandlerHelper.attachStateHandler(this, stateHandler);
    }
}
