/*
 * Zero-argument callback that starts an export. On API level 33 and above, it first requests
 * PermissionRequester.PERMISSIONS and leaves the export to SaveCompletionListener, which exports
 * on either outcome. Below API level 33, it exports at once.
 */
package app.event;

import android.os.Build;

import app.list.PermissionRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.ui.activity.EditorActivity;

public final class SaveEditorAction extends Lambda implements Function0 {
    public final EditorActivity activity;
    public final EditorSaveState state;
    public final kotlin.jvm.internal.Ref.BooleanRef holder;

    @Override
    public final Object invoke() {
        // The version check only chooses between exporting directly and exporting after the
        // permission request, and both paths end in exportState.
        if (Build.VERSION.SDK_INT >= 33) {
            // The BooleanRef itself is handed on rather than its value, so the listener reads the
            // flag later, when the permission result arrives.
            PermissionRequester.request(new EditorIntentWrapper.ActivityHolder(activity), PermissionRequester.PERMISSIONS, new SaveCompletionListener(activity, this.state, holder));
        } else {
            EditorActivity.exportState(activity, this.state, holder.element);
        }
        return Unit.INSTANCE;
    }

    public SaveEditorAction(EditorActivity editorActivity, EditorSaveState editorSaveState, kotlin.jvm.internal.Ref.BooleanRef holder) {
        super(0);
        this.activity = editorActivity;
        this.state = editorSaveState;
        this.holder = holder;
    }
}
