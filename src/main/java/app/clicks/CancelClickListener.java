package app.clicks;

import android.view.View;
import android.view.ViewGroup;

import app.editor4.ConfirmDialogView;
import app.editor4.ErrorCallback;

/**
 * The disagree button and the background of a ConfirmDialogView: the callback gets FALSE, then
 * the dialog is removed. kind tells which of the dialog's views it listens to (1: disagree).
 */
public final class CancelClickListener implements View.OnClickListener {
    public final ConfirmDialogView dialog;
    public final int kind;

    public CancelClickListener(ConfirmDialogView dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ErrorCallback callback = dialog.callback;
        if (callback != null) {
            callback.callback.invoke(Boolean.FALSE);
        }
        ViewGroup parentView = dialog.parentView;
        if (parentView != null) {
            parentView.removeView(dialog);
            dialog.parentView = null;
        }
    }
}
