/*
 * Main-thread task that delivers a finished save to the listener held by an EditorSaveState. It
 * passes the state handler and the source and result Uris captured at construction, then detaches
 * that listener.
 */
package editor.tasks;

import android.net.Uri;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.settings.StateHandler;

public final class EditorSaveTask extends ThreadUtils.MainThreadRunnable {
    public final EditorSaveState state;
    public final StateHandler stateHandler;
    public final Uri resultUri;
    public final Uri sourceUri;

    @Override
    public final void run() {
        EditorSaveState.SaveResultListener listener = this.state.listener;
        if (listener != null) {
            StateHandler finalStateHandler = this.stateHandler;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(finalStateHandler, "finalStateHandler");
            listener.onSaveComplete(finalStateHandler, this.sourceUri, this.resultUri);
        }
        // The listener is cleared even when none was set, so it is called at most once per
        // assignment; a later task for the same state finds null and skips the call.
        this.state.listener = null;
    }

    public EditorSaveTask(EditorSaveState editorSaveState, StateHandler stateHandler, Uri source, Uri result) {
        this.state = editorSaveState;
        this.stateHandler = stateHandler;
        this.sourceUri = source;
        this.resultUri = result;
    }
}
