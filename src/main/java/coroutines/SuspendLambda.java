package coroutines;

import c2.Intrinsics;
import e9.Continuation;
import m9.FunctionBase;
import m9.Reflection;

public abstract class SuspendLambda extends ContinuationImpl implements FunctionBase<Object> {
    public final int arity;

    /**
     * The arity given here is what getArity returns; it is fixed for the lifetime of the instance.
     */
    public SuspendLambda(int arity, Continuation<Object> continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override // m9.FunctionBase
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // Only a lambda without a completion is rendered through Reflection; one with a completion
        // uses the inherited string form.
        if (completion == null) {
            String rendered = Reflection.a.a(this);
            Intrinsics.f(rendered, "renderLambdaToString(this)");
            return rendered;
        }
        return super.toString();
    }
}
