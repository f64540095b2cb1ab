/*
 * Deferred removal of one view from a title bar. When invoked, it drops the view from the bar's
 * titleViews collection and, for text views, detaches it from the bar's titleBox container.
 */
package app.editor4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;

public final class TitleBarViewRemover extends Lambda<Unit> implements Function0<Unit> {
    public final ImgLyTitleBar $titleBar;
    public final View $view;

    public TitleBarViewRemover(ImgLyTitleBar imgLyTitleBar, View view) {
        // An arity of 0 matches Function0, which takes no arguments.
        super(0);
        this.$titleBar = imgLyTitleBar;
        this.$view = view;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        // Always removes the view from titleViews first.
        this.$titleBar.titleViews.remove(this.$view);
        View view = this.$view;
        // Only TextViews are also detached from titleBox, and only when titleBox is non-null.
        if (view instanceof TextView) {
            ImgLyTitleBar imgLyTitleBar = this.$titleBar;
            ViewGroup viewGroup = imgLyTitleBar.titleBox;
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        // Unit is returned only to satisfy Function0; callers get no result.
        return Unit.INSTANCE;
    }
}
