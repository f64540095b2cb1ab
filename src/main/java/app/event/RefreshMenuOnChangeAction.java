/*
 * One-argument callback that calls cancelEditing on the held editor activity when given true, and
 * does nothing otherwise.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.activity.EditorActivity;

public final class RefreshMenuOnChangeAction extends Lambda implements Function1 {
    public final EditorActivity activity ;

    @Override
    public final Object invoke(Object obj) {
        // Behaves like RefreshMenuAction: cancelEditing() runs only when the argument is true.
        if (((Boolean) obj).booleanValue()) {
            EditorActivity activity = this.activity;

            activity.cancelEditing();
        }
        return Unit.INSTANCE;
    }

    public RefreshMenuOnChangeAction(EditorActivity editorActivity) {
         // The arity of one passed to Lambda matches the single argument that invoke casts to
         // Boolean.
         super(1);
        this.activity=editorActivity ;
    }
}
