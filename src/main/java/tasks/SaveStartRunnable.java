package tasks;

import app.operation.OperationChain;
import app.settings.StateHandler;
import editor.tasks.SaveStateRunnable;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.ui.activity.EditorActivity;

/**
 * The export when the editor has no preview, run on the GL render thread: an export chain of the
 * editor's state is rendered until the save state stops saving; then the callback gets the source
 * and the result on the main thread, and the GL render acquired for the export is released.
 */
public final class SaveStartRunnable implements Runnable {
    public final EditorSaveState state;
    public final EditorActivity activity;
    public final EditorSaveState.SaveResultListener callback;

    public SaveStartRunnable(EditorSaveState state, EditorActivity activity, EditorSaveState.SaveResultListener callback) {
        this.state = state;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        StateHandler stateHandler = activity.getStateHandler();
        OperationChain chain = new OperationChain(stateHandler, true);
        chain.appendOperations(state.getExportOperations(), true);
        try {
            // The save operation renders the result in chunks and clears saving once it is written.
            do {
                chain.render(false);
            } while (state.saving);
        } finally {
            chain.releaseGlContext();
        }
        new SaveStateRunnable(callback, stateHandler, stateHandler.getStateModel(LoadSettings.class).getSource(), state.outputUri).invoke();
    }
}
