/*
 * Restricted-suspension lambda base that reports a fixed arity and renders itself like a lambda.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class RestrictedSuspendLambda extends RestrictedContinuationImpl implements FunctionBase<Object> {
    public final int arity;

    public RestrictedSuspendLambda(Continuation completion) {
        super(completion);
        // Arity is always 2 here, whatever parameters the lambda actually has.
        arity = 2;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // Without a completion, Reflection renders the object as a lambda; with one, the
        // continuation text from BaseContinuationImpl is used.
        if (getCompletion() == null) {
            String rendered = Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
            return rendered;
        }
        return super.toString();
    }
}
