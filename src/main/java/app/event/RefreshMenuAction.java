/*
 * One-argument callback that calls cancelEditing on the held editor activity when given true.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.activity.EditorActivity;

public final class RefreshMenuAction extends Lambda implements Function1 {
    public final EditorActivity activity;

    @Override
    public final Object invoke(Object obj) {
        // cancelEditing() runs only on true. A non-Boolean argument throws a ClassCastException.
        if (((Boolean) obj).booleanValue()) {
            EditorActivity activity = this.activity;
            activity.cancelEditing();
        }
        return Unit.INSTANCE;
    }

    public RefreshMenuAction(EditorActivity editorActivity) {
        // The arity of one passed to Lambda matches the single Boolean that invoke unboxes.
        super(1);
        this.activity = editorActivity ;
    }
}
