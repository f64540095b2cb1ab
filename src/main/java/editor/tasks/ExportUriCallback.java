package editor.tasks;

import android.net.Uri;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;

/**
 * Takes a single Uri argument, records it on the save state, then runs exactly one of the two
 * given callbacks.
 */
public final class ExportUriCallback extends m9.j_2 implements l9.l_2 {
    public final EditorSaveState state;
    public final l9.a_2<b9.k> onSuccess;
    public final l9.a_2<b9.k> onFailure;

    public ExportUriCallback(EditorSaveState editorSaveState, l9.a_2<b9.k> onSuccess, l9.a_2<b9.k> onFailure) {
        super(1);
        this.state = editorSaveState;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final Object invoke(Object target) {
        Uri outputUri = (Uri) target;
        // The uri is stored before either callback runs, so both callbacks see it already set.
        this.state.m = outputUri;
        if (outputUri == null) {
            this.onSuccess.invoke();
        } else {
            this.onFailure.invoke();
        }
        // Always returns the same unit value, whatever the uri was.
        return b9.k.a;
    }
}
