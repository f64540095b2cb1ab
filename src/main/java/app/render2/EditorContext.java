/*
 * A context wrapper around the application context from AppContextHolder that also carries a
 * StateHandler, assigned after construction; EditorSession.render creates one of these for each
 * export setup and then sets its stateHandler.
 */
package app.render2;

import android.content.Context;
import android.content.ContextWrapper;

import app.settings.StateHandlerProvider;
import app.license.AppContextHolder;
import app.settings.StateHandler;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EditorContext extends ContextWrapper implements StateHandlerProvider {
    public StateHandler stateHandler;

    public EditorContext() {
        super(AppContextHolder.getAppContext());
    }

    @Override
    public final StateHandler getStateHandler() {
        StateHandler stateHandler = this.stateHandler;
        // Reading the handler before it is assigned throws UninitializedPropertyAccessException
        // rather than returning null.
        if (stateHandler != null) {
            return stateHandler;
        }
        Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
        throw null;
    }

    /**
     * Wraps the application context exactly as the no-argument constructor does;
     * EditorSession.render calls it with (null, 1, null).
     */
    public EditorContext(Context context, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        super(AppContextHolder.getAppContext());
    }
}
