/*
 * One-argument callback that, when given true, opens the composition main tool through the
 * activity's menu state. When given false, it returns without any effect.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

public final class OpenCompositionToolAction extends Lambda implements Function1 {
    public final EditorActivity activity;

    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException here, before the menu state is read.
        if (((Boolean) obj).booleanValue()) {
            UiStateMenu uiStateMenu =activity.menuState;
            // An unset menu state leads to the Intrinsics.throwUninitializedPropertyAccessException call followed by throw null.
            if (uiStateMenu != null) {
                uiStateMenu.openMainTool("imgly_tool_composition");
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("menuState");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The arity of one passed to Lambda matches the single Boolean argument that invoke expects.
     */
    public OpenCompositionToolAction(EditorActivity editorActivity) {
        super(1);
        this.activity = editorActivity;

    }
}
