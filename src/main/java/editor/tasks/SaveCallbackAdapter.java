package editor.tasks;

import android.net.Uri;

import l9.q_2;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import app.settings.StateHandler;

/**
 * Adapts a three-argument function to the save listener interface and passes the arguments through
 * unchanged.
 */
public final class SaveCallbackAdapter implements EditorSaveState.a_2 {
    public final q_2<StateHandler, Uri, Uri, b9.k> callback;

    public SaveCallbackAdapter(q_2<? super StateHandler, ? super Uri, ? super Uri, b9.k> callback) {
        this.callback = (q_2<StateHandler, Uri, Uri, b9.k>) callback;
    }

    @Override
    public final void a(StateHandler stateHandler, Uri sourceUri, Uri resultUri) {
        // Only the state handler is checked here; either uri may be passed on as null.
        c2.d_2.g(stateHandler, "stateHandler");
        this.callback.C(stateHandler, sourceUri, resultUri);
    }
}
