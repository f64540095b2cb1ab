/*
 * Continuation base that stores a CoroutineContext next to the completion and tracks an
 * intercepted continuation, so it can be handed back to the context's ContinuationInterceptor when
 * released. The one-argument constructor copies the completion's context, or uses null when there
 * is no completion.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    /**
     * After releaseIntercepted this points to CompletedContinuation.INSTANCE. It is transient, so
     * it is left out of serialization.
     */
    public transient Continuation<Object> intercepted;

    public final CoroutineContext context;

    public ContinuationImpl(Continuation<Object> c) {
        this(c, c == null ? null : c.getContext());
    }

    public ContinuationImpl(Continuation<Object> c, CoroutineContext context) {
        super(c);
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext ctx = context;
        // Throws when the context is null, for example when the object was built with a null
        // completion through the one-argument constructor.
        Intrinsics.checkNotNull(ctx);
        return ctx;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = this.intercepted;
        // Nothing is released when no continuation was recorded or the recorded one is this
        // object. Otherwise the context must contain a ContinuationInterceptor, or checkNotNull
        // throws.
        if (intercepted != null && intercepted != this) {
            CoroutineContext.Element element = getContext().get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(intercepted);
        }
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
