/*
 * One-argument Kotlin function object that records an export Uri on an EditorSaveState, then runs
 * one of two stored no-argument callbacks.
 */
package editor.tasks;

import android.net.Uri;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;

public final class ExportUriCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final EditorSaveState state;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onFailure;

    public ExportUriCallback(EditorSaveState editorSaveState, kotlin.jvm.functions.Function0<kotlin.Unit> onSuccess, kotlin.jvm.functions.Function0<kotlin.Unit> onFailure) {
        super(1);
        this.state = editorSaveState;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final Object invoke(Object target) {
        Uri outputUri = (Uri) target;
        // The Uri is stored before branching, so either callback already sees state.outputUri set,
        // null included; a null Uri runs onSuccess and any other value runs onFailure.
        this.state.outputUri = outputUri;
        if (outputUri == null) {
            this.onSuccess.invoke();
        } else {
            this.onFailure.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
