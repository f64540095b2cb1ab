/*
 * A text tooltip drawn as a filled bubble with a pointer underneath. TooltipFactory.show creates
 * one, adds it to the window's content view and records the view it points at. positionAt then
 * translates the bubble so the pointer tip sits at a point relative to that anchor view. The
 * bubble is kept inside the screen width, and the pointer is moved by the clamped amount so it
 * still reaches the requested point. Every size change and every pointer shift rebuilds the
 * outline path that onDraw fills.
 */
package app.editor4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.sSmartEdit.proviadeo.eddittor.R;

import androidx.appcompat.widget.AppCompatTextView;
import app.settings.StateHandler;
import app.settings.StateHandlerOwner;
import kotlin.jvm.internal.Intrinsics;

public final class TooltipView extends AppCompatTextView implements StateHandlerOwner {
    public static final TooltipFactory factory = new TooltipFactory();
    public View anchorView;
    public float density;
    public ViewGroup hangParent;
    /**
     * The horizontal distance of the pointer from the bubble's center, in pixels; changing it
     * through setOffsetThumbX rebuilds the path.
     */
    public float offsetThumbX;
    /**
     * The pointer position relative to the anchor after clamping; thumbY is used unclamped.
     */
    public float thumbX;
    public float thumbY;
    /**
     * In the layout editor a fresh StateHandler is created, because no editor context is there to
     * search.
     */
    public StateHandler stateHandler = !isInEditMode() ? StateHandler.findInViewContext(getContext()) : new StateHandler(getContext());
    public final Path path = new Path();
    public Paint paint = new Paint();
    /**
     * These arrays are reused by each position and screen-size lookup to avoid a new allocation on
     * every call.
     */
    public final int[] anchorLocation = {0, 0};
    public final int[] windowLocation = {0, 0};
    public final int[] screenMaxPos = {0, 0};

    public static final void attachToGroup(TooltipView tooltipView, ViewGroup viewGroup) {
        tooltipView.setHangIn(viewGroup);
    }

    /**
     * Moves the tooltip from its current parent to the given group; passing null only removes it.
     */
    private final void setHangIn(ViewGroup viewGroup) {
        ViewGroup viewGroup2;
        ViewGroup viewGroup3 = this.hangParent;
        if (viewGroup3 != null) {
            viewGroup3.removeView(this);
        }
        this.hangParent = viewGroup;
        if (viewGroup == null || (viewGroup2 = this.hangParent) == null) {
            return;
        }
        // Wrap-content sizing lets the text and padding decide the bubble size.
        viewGroup2.addView(this, new ViewGroup.LayoutParams(-2, -2));
    }

    // Builds the bubble outline with a pointer at the bottom, centered on the thumb offset.
    public final synchronized void updatePath() {
        // The pointer height is 10 dp, so the bubble body ends that far above the bottom.
        float f = this.density * 10.0f;
        // For example, with density 2, width 100 and offset 0, the tip sits at x 50 and the
        // pointer base spans 30 to 70 at height minus 20; the base ends are clamped to the view's
        // edges.
        float width = (getWidth() / 2.0f) + this.offsetThumbX;
        this.path.reset();
        this.path.moveTo(0.0f, 0.0f);
        this.path.lineTo(getWidth(), 0.0f);
        this.path.lineTo(getWidth(), getHeight() - f);
        this.path.lineTo(androidx.core.math.MathUtils.clamp(width + ((this.density * 20.0f) / 2.0f), 0.0f, getWidth()), getHeight() - f);
        this.path.lineTo(width, getHeight());
        this.path.lineTo(androidx.core.math.MathUtils.clamp(width - ((this.density * 20.0f) / 2.0f), 0.0f, getWidth()), getHeight() - f);
        this.path.lineTo(0.0f, getHeight() - f);
        this.path.lineTo(0.0f, 0.0f);
        this.path.close();
    }

    /**
     * The point (f, f2) is relative to the anchor view's top-left on screen; without an anchor the
     * last stored anchor location is used.
     */
    public final void positionAt(float f, float f2) {
        View view = this.anchorView;
        if (view != null) {
            view.getLocationOnScreen(this.anchorLocation);
        }
        getLocationOnScreen(this.windowLocation);
        // The result keeps the bubble on screen. With screen width 1080, bubble width 200 and
        // anchor x 100, the range is 0 to 880, so f = -50 gives thumbX 0.
        this.thumbX = androidx.core.math.MathUtils.clamp(f, (getWidth() / 2.0f) + (0 - this.anchorLocation[0]), (getScreenMaxPos()[0] - (getWidth() / 2.0f)) - this.anchorLocation[0]);
        this.thumbY = f2;
        // The amount lost to clamping moves the pointer instead. In the example above the offset
        // is -50, so the tip still reaches the requested point.
        setOffsetThumbX(f - this.thumbX);
        // Subtracting the tooltip's own screen position from its current x turns the anchor's
        // screen location into this view's parent coordinates.
        float x = (getX() - this.windowLocation[0]) + this.anchorLocation[0];
        float y = (getY() - this.windowLocation[1]) + this.anchorLocation[1];
        setTranslationX(x + this.thumbX + ((-getWidth()) / 2.0f));
        // Lifting the bubble by its full height puts the pointer tip, at the bottom, on the
        // requested y.
        setTranslationY((this.thumbY + y) - getHeight());
    }

    /**
     * Reads the display size on each call, so a rotation is picked up on the next positioning.
     */
    private final int[] getScreenMaxPos() {
        int[] iArr = this.screenMaxPos;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        iArr[0] = displayMetrics.widthPixels;
        iArr[1] = displayMetrics.heightPixels;
        return iArr;
    }

    private final void setOffsetThumbX(float f) {
        // The path is rebuilt only when the offset actually changes.
        if (!(f == this.offsetThumbX)) {
            this.offsetThumbX = f;
            updatePath();
        }
    }

    /**
     * Removes the bubble from its parent and drops the anchor, so later positioning uses the last
     * stored anchor location.
     */
    public final void detach() {
        setHangIn(null);
        this.anchorView = null;
    }

    @Override // app.settings.StateHandlerOwner
    public StateHandler getStateHandler() {
        return this.stateHandler;
    }

    @Override // app.settings.StateHandlerOwner
    public void setStateHandler(StateHandler stateHandler) {
        Intrinsics.checkNotNullParameter(stateHandler, "<set-?>");
        this.stateHandler = stateHandler;
    }

    @Override // android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The bubble is filled first so the text, drawn by the superclass afterwards, lands on
        // top.
        canvas.drawPath(this.path, this.paint);
        super.onDraw(canvas);
    }

    @Override // android.widget.TextView, android.view.View
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // The outline depends on width and height, so it must be rebuilt once layout gives the
        // view its size.
        updatePath();
    }

    public static final class TooltipFactory {
        public final TooltipView show(View view, String str) {
            Intrinsics.checkNotNullParameter(view, "view");
            // The tooltip is hung in the window's content frame rather than near the anchor, which
            // is why positionAt converts between screen coordinates.
            ViewGroup viewGroup = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
            TooltipView tooltipView = new TooltipView(view.getContext());
            // A null text shows as an empty bubble.
            tooltipView.setText(str != null ? str : "");
            TooltipView.attachToGroup(tooltipView, viewGroup);
            tooltipView.anchorView = view;
            return tooltipView;
        }
    }

    public TooltipView(Context context) {
        super(context, null, 0);
        this.density = context.getResources().getDisplayMetrics().density;
        this.paint.setAntiAlias(true);
        this.paint.setColor(ly.img.android.pesdk.utils.ThemeColors.resolveColor(getContext(), R.attr.imgly_tooltip_background_color));
        // Without this the view may skip onDraw, and the bubble would not appear.
        setWillNotDraw(false);
        // The bottom padding of 15 dp is the 5 dp top padding plus the 10 dp pointer height, so
        // the text stays inside the body of the bubble.
        setPadding(kotlin.math.MathKt.roundToInt(10 * this.density), kotlin.math.MathKt.roundToInt(5 * this.density), kotlin.math.MathKt.roundToInt(10 * this.density), kotlin.math.MathKt.roundToInt(15 * this.density));
        setTextColor(ly.img.android.pesdk.utils.ThemeColors.resolveColor(getContext(), R.attr.imgly_text_on_image_color));
    }
}
