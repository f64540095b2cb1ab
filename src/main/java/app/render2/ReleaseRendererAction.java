package app.render2;

import b9.Unit;

import c2.Intrinsics;

import app.operation.OperationChain;

import l9.Function0;

import m9.Lambda;
import m9.w_2;

public final class ReleaseRendererAction extends Lambda implements Function0 {
    public final w_2<EditorSession> sessionRef;

    public ReleaseRendererAction(w_2<EditorSession> sessionRef) {
        super(0);
        this.sessionRef = sessionRef;
    }

    @Override
    public final Object invoke() {
        // Throws when the session has no renderer yet, so this must run only after render has
        // built one.
        OperationChain operationChain = this.sessionRef.g.renderer;
        if (operationChain != null) {
            operationChain.onRelease();
            return Unit.a;
        } else {
            Intrinsics.p("renderer");
            throw null;
        }
    }
}
