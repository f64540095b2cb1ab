/*
 * Provides a RecyclerView base that resolves its StateHandler once, in the constructor, and
 * registers with it while attached to a window. In edit mode it builds a fresh StateHandler from
 * the context; otherwise it uses findInViewContext. uiDensity starts as the display density and
 * can be replaced through setUiDensity. Attach runs the hook before registering, and detach
 * unregisters before running its hook.
 */
package ui.editor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.settings.StateHandler;
import app.settings.StateHandlerProvider;

public class StateRecyclerView extends RecyclerView implements StateHandlerProvider {
    /**
     * Final and assigned only in the full constructor, so getStateHandler never needs a lazy
     * lookup.
     */
    public final StateHandler stateHandler;
    public float uiDensity;

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getStateHandler().unregister(this);
        // This runs after unregister, the reverse of the attach order.
        onStateHandlerDetached(getStateHandler());
    }

    public void onStateHandlerAttached(StateHandler stateHandler) {
    }

    public void onStateHandlerDetached(StateHandler stateHandler) {
    }

    public final void setUiDensity(float f) {
        this.uiDensity = f;
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        onStateHandlerAttached(getStateHandler());
        getStateHandler().register(this);
    }

    @Override // settings.StateHandlerProvider
    public StateHandler getStateHandler() {
        return this.stateHandler;
    }

    public final float getUiDensity() {
        return this.uiDensity;
    }

    public StateRecyclerView(Context context) {
        // Mask 6 sets bits 2 and 4, so the delegating constructor substitutes a null attributeSet
        // and a 0 style.
        this(context, null, 0, 6, null);
    }

    public StateRecyclerView(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4, so the given attributeSet is kept and the style becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Default-argument constructor: bits set in i2 select the default for that argument.
    public StateRecyclerView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public StateRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        StateHandler stateHandler;
        // Density comes from the display metrics, for example 2.0 on a screen with two pixels per
        // dp.
        this.uiDensity = getResources().getDisplayMetrics().density;
        if (isInEditMode()) {
            stateHandler = new StateHandler(context);
        } else {
            stateHandler = StateHandler.findInViewContext(context);
        }
        this.stateHandler = stateHandler;
    }
}
