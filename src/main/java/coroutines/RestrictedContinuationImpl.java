package coroutines;

import e9.Continuation;
import e9.CoroutineContext;
import e9.EmptyCoroutineContext;

public abstract class RestrictedContinuationImpl extends BaseContinuation {
    public RestrictedContinuationImpl(Continuation<Object> completion) {
        super(completion);
        // A null completion is accepted; any other must already use the empty context, matching
        // what getContext returns.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.g) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.g;
    }
}
