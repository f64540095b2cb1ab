/*
 * Serves as one click listener for two kinds of target, chosen by kind. With kind 0 the target is
 * a ConfirmDialogView: its callback, if set, receives TRUE, and then the dialog is removed from
 * its parent. Clearing parentView stops a second click from removing it again. Any other kind
 * treats the target as a CustomPhotoEditorActivity and shows a short toast.
 */
package app.editor4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ly.img.catalog.examples.user_interface.pesdk.CustomPhotoEditorActivity;

public final class ViewClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // A target of any other type makes this cast throw ClassCastException.
                final ConfirmDialogView confirmDialog = (ConfirmDialogView) this.target;

                ErrorCallback callback = confirmDialog.callback;
                if (callback != null) {
                    callback.callback.invoke(Boolean.TRUE);
                }
                ViewGroup parentView = confirmDialog.parentView;
                if (parentView != null) {
                    parentView.removeView(confirmDialog);
                    confirmDialog.parentView = null;
                }
                break;
            }
            default: {
                CustomPhotoEditorActivity activity = (CustomPhotoEditorActivity) this.target;

                Toast.makeText(activity,"Banner Clicked",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
