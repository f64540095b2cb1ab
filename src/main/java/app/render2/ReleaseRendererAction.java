/*
 * A zero-argument action that releases the OperationChain of the session held in a shared Ref. It
 * reads the Ref only when invoked, so it sees a session assigned after the action was created.
 */
package app.render2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.operation.OperationChain;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ReleaseRendererAction extends Lambda implements Function0 {
    public final Ref.ObjectRef<EditorSession> sessionRef;

    public ReleaseRendererAction(Ref.ObjectRef<EditorSession> sessionRef) {
        super(0);
        this.sessionRef = sessionRef;
    }

    @Override
    public final Object invoke() {
        // Throws UninitializedPropertyAccessException if the session has not built its renderer
        // yet, and NullPointerException if the Ref is still empty.
        OperationChain operationChain = this.sessionRef.element.renderer;
        if (operationChain != null) {
            operationChain.onRelease();
            return Unit.INSTANCE;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("renderer");
            throw null;
        }
    }
}
