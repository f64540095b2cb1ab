/*
 * Permission callback that exports the editor state whether the permission is granted or denied.
 * Both paths call EditorActivity.exportState with the activity, the save state and the boolean
 * currently held in the shared BooleanRef.
 */
package app.event;

import app.list.PermissionRequester;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.ui.activity.EditorActivity;

public final class SaveCompletionListener implements PermissionRequester.Callback {
    public final EditorActivity activity;
    public final EditorSaveState state;
    public final kotlin.jvm.internal.Ref.BooleanRef holder;

    public SaveCompletionListener(EditorActivity activity, EditorSaveState state, kotlin.jvm.internal.Ref.BooleanRef holder) {
        this.activity = activity;
        this.state = state;
        this.holder = holder;
    }

    @Override
    public final void onDenied() {
        // holder.element is read when the callback fires rather than at construction, so any
        // change made to the shared BooleanRef in between is used.
        EditorActivity.exportState(activity, this.state, this.holder.element);
    }

    @Override
    public final void onGranted() {
        EditorActivity.exportState(activity, this.state, this.holder.element);
    }
}
