/*
 * Kotlin no-argument lambda that looks up the editor's EditorSaveState from the provider's state
 * handler; GlPreviewView wraps it in LazyKt.lazy.
 */
package editor.preview;

import kotlin.jvm.functions.Function0;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import app.settings.StateHandlerProvider;
import kotlin.jvm.internal.Lambda;

public final class EditorSaveStateGetter extends Lambda implements Function0 {
    public final StateHandlerProvider editor;

    public EditorSaveStateGetter(StateHandlerProvider stateHandlerProvider) {
        // Arity 0 matches Function0's no-argument invoke().
        super(0);
        this.editor = stateHandlerProvider;
    }

    @Override
    public final Object invoke() {
        return this.editor.getStateHandler().getState(EditorSaveState.class);
    }
}
