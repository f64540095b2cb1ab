package app.widgets;

import android.view.View;
import android.view.ViewGroup;

import app.editor4.ErrorDialogView;
import app.editor4.ErrorCallback;

/**
 * The button and the background of an ErrorDialogView: the callback gets TRUE, then the dialog is
 * removed. kind tells which of the dialog's views it listens to (1: both share it).
 */
public final class DismissClickListener implements View.OnClickListener {
    public final ErrorDialogView dialog;
    public final int kind;

    public DismissClickListener(ErrorDialogView dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ErrorCallback callback = dialog.callback;
        if (callback != null) {
            callback.callback.invoke(Boolean.TRUE);
        }
        ViewGroup parentView = dialog.parentView;
        if (parentView != null) {
            parentView.removeView(dialog);
            dialog.parentView = null;
        }
    }
}
