/*
 * ThreadUtils.MainThreadRunnable that fetches the current EditorShowState from the state manager
 * when run and passes it to the view's syncUiTransformation, which loads the transform matrix and
 * requests a render.
 */
package editor.preview;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.state.StateManager;

public final class ShowStateUpdateTask extends ThreadUtils.MainThreadRunnable {
    public final GlPreviewView glView;
    public final StateManager stateProvider;

    public ShowStateUpdateTask(GlPreviewView glView, StateManager stateProvider) {
        this.glView = glView;
        this.stateProvider = stateProvider;
    }

    @Override
    public final void run() {
        EditorShowState editorShowState = stateProvider.getState(EditorShowState.class);
        glView.syncUiTransformation(editorShowState);
    }
}
