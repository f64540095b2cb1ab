/*
 * Adapts a three-argument Kotlin function to the EditorSaveState.SaveResultListener interface,
 * forwarding each save completion to it unchanged.
 */
package editor.tasks;

import android.net.Uri;

import kotlin.jvm.functions.Function3;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import app.settings.StateHandler;

public final class SaveCallbackAdapter implements EditorSaveState.SaveResultListener {
    public final Function3<StateHandler, Uri, Uri, kotlin.Unit> callback;

    public SaveCallbackAdapter(Function3<? super StateHandler, ? super Uri, ? super Uri, kotlin.Unit> callback) {
        // The unchecked cast only narrows the wildcard type for storage; the arguments passed
        // through already have the declared types.
        this.callback = (Function3<StateHandler, Uri, Uri, kotlin.Unit>) callback;
    }

    @Override
    public final void onSaveComplete(StateHandler stateHandler, Uri sourceUri, Uri resultUri) {
        // A null state handler throws before the callback runs; the two Uris are passed on without
        // a check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
        this.callback.invoke(stateHandler, sourceUri, resultUri);
    }
}
