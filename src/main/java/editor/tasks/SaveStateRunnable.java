/*
 * Main-thread runnable that reports a completed save to a given SaveResultListener, using a state
 * handler and source and result Uris fixed at construction, and then calls
 * ThreadUtils.saveReleaseGlRender.
 */
package editor.tasks;

import android.net.Uri;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.settings.StateHandler;

public final class SaveStateRunnable extends ThreadUtils.MainThreadRunnable {
    public final EditorSaveState.SaveResultListener callback;
    public final StateHandler stateHandler;
    public final Uri sourceUri;
    public final Uri resultUri;

    public SaveStateRunnable(EditorSaveState.SaveResultListener callback,
                             StateHandler stateHandler,
                             Uri sourceUri,
                             Uri resultUri) {
        super();
        this.callback = callback;
        this.stateHandler = stateHandler;
        this.sourceUri = sourceUri;
        this.resultUri = resultUri;
    }

    @Override
    public final void run() {
        EditorSaveState.SaveResultListener listener = callback;
        StateHandler stateHandler = this.stateHandler;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stateHandler, "finalStateHandler");
        // The listener runs first, so saveReleaseGlRender is called only after it returns; an
        // exception thrown by the listener skips that call.
        listener.onSaveComplete(stateHandler, sourceUri, resultUri);
        ThreadUtils.saveReleaseGlRender();
    }
}
