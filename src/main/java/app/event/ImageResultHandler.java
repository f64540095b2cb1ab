/*
 * Three-argument callback that forwards a save result to the editor activity. The first argument
 * must be a non-null state handler, which is otherwise unused. The two URIs reach handleSaveResult
 * in swapped order, third argument before second, with true as the last argument.
 */
package app.event;

import android.net.Uri;

import app.settings.StateHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.activity.EditorActivity;

public final class ImageResultHandler extends Lambda implements Function3 {
    public final EditorActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        StateHandler stateHandler = (StateHandler) obj;
         Uri uri = (Uri) obj2;
         Uri uri2 = (Uri) obj3;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stateHandler, "$noName_0");
        activity.handleSaveResult(uri2, uri, true);
        return Unit.INSTANCE;
    }

    public ImageResultHandler(EditorActivity editorActivity) {
        // The arity passed to Lambda matches the three arguments of invoke.
        super(3);
        this.activity = editorActivity;
    }
}
