/*
 * Kotlin no-argument lambda that looks up the editor's CanvasSettings from the provider's state
 * handler; GlPreviewView wraps it in LazyKt.lazy.
 */
package editor.preview;

import kotlin.jvm.functions.Function0;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import app.settings.StateHandlerProvider;
import kotlin.jvm.internal.Lambda;

public final class CanvasSettingsGetter extends Lambda implements Function0 {
    public final StateHandlerProvider editor;

    public CanvasSettingsGetter(StateHandlerProvider stateHandlerProvider) {
        // Arity 0 matches Function0's no-argument invoke().
        super(0);
        this.editor = stateHandlerProvider;
    }

    @Override
    public final Object invoke() {
        return this.editor.getStateHandler().getState(CanvasSettings.class);
    }
}
