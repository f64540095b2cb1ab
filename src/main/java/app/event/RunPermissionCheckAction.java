/*
 * Zero-argument callback that posts a RequestWritePermissionAction for the held activity to the
 * main thread and then returns.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class RunPermissionCheckAction extends Lambda implements Function0 {
    public final EditorActivity activity;

    public RunPermissionCheckAction(EditorActivity editorActivity) {
        // The arity of zero matches invoke, which takes no arguments.
        super(0);
        this.activity = editorActivity;
    }

    @Override
    public final Object invoke() {
        // Defers the permission request to ThreadUtils.postToMainThread; this method itself only wraps
        // the activity.
        ThreadUtils.postToMainThread(new RequestWritePermissionAction(this.activity));
        return Unit.INSTANCE;
    }
}
