/*
 * Suspend lambda base built on ContinuationImpl. Unlike RestrictedSuspendLambda, it takes its
 * arity from the caller and inherits the completion's context.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class SuspendLambda extends ContinuationImpl implements FunctionBase<Object> {
    public final int arity;

    public SuspendLambda(int arity, Continuation<Object> continuation) {
        super(continuation);
        // Whatever arity is passed in is returned unchanged by getArity.
        this.arity = arity;
    }

    @Override // kotlin.jvm.internal.FunctionBase
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // The choice of rendering depends only on whether a completion is set: none gives the
        // Reflection lambda text, otherwise BaseContinuationImpl's toString applies.
        if (getCompletion() == null) {
            String rendered = Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
            return rendered;
        }
        return super.toString();
    }
}
