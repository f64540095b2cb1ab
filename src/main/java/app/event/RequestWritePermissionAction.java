/*
 * Reacts to the storage write permission. It first restores the screen orientation, then takes one
 * of two branches. If the system says a rationale should be shown, it shows a long toast.
 * Otherwise it opens a confirmation dialog whose answer is handled by OpenAppSettingsAction, which
 * opens the app's settings screen only on a positive answer.
 */
package app.event;

import android.view.View;
import android.widget.Toast;

import app.editor4.ConfirmDialogView;
import com.sSmartEdit.proviadeo.eddittor.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.activity.EditorActivity;

public final class RequestWritePermissionAction extends Lambda implements Function0 {
    public final EditorActivity activity;

    @Override
    public final Object invoke() {
        EditorActivity editor = this.activity;
        // The orientation lock of the export is undone first, whichever branch follows.
        editor.applyScreenOrientation();

        // A true rationale result leads only to the toast, and no dialog is shown in that branch.
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(editor, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Toast.makeText(editor, editor.getString(R.string.pesdk_editor_write_permission_denied), 1).show();
        } else {
            ConfirmDialogView confirmDialogView = new ConfirmDialogView(editor);
            // The callback is attached before show, so the settings action is in place before the
            // dialog appears.
            confirmDialogView.setCallback(new OpenAppSettingsAction(editor));
            View view =  activity.rootView;
            // The dialog needs the root view. If it is unset, the Intrinsics.throwUninitializedPropertyAccessException call runs and throw
            // null follows.
            if (view != null) {

                // The four strings are passed in the order title, message, confirm label, cancel
                // label.
                confirmDialogView.show(view, activity.getString(R.string.pesdk_editor_goto_settings_title), activity.getString(R.string.pesdk_editor_goto_settings_message), activity.getString(R.string.pesdk_editor_goto_settings_ok), activity.getString(R.string.pesdk_editor_goto_settings_cancel));

            } else {

                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rootView");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }

    public RequestWritePermissionAction(EditorActivity editorActivity) {
        super(0);
        this.activity = editorActivity;

    }
}
