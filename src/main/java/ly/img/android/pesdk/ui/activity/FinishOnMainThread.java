/*
 * Carries an export result to the main thread. There it ends the progress state, sends the result
 * through the editor and finishes the activity, in that order.
 */
package ly.img.android.pesdk.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import ly.img.android.pesdk.backend.model.state.ProgressState;

import results.EditorResult;

public final class FinishOnMainThread extends Lambda<Unit> implements Function0<Unit> {
    public final EditorActivity editor;
    public final EditorResult.Builder result;

    @Override
    public final Unit invoke() {
        ((ProgressState) editor.getStateHandler().get(Reflection.getOrCreateKotlinClass(ProgressState.class))).finishExport();
        // The result is sent before finish, because an activity result has to be set before the
        // activity finishes for it to be delivered.
        editor.sendResult(result);
        editor.finish();
        return Unit.INSTANCE;
    }

    public FinishOnMainThread(EditorActivity editor, EditorResult.Builder result) {
        super(0);
        this.editor = editor;
        this.result = result;
    }
}
