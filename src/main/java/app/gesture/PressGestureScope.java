package app.gesture;

import kotlin.coroutines.Continuation;

public interface PressGestureScope extends v1.b_2 {
    /**
     * Suspends, and the Boolean outcome is delivered through the continuation.
     */
    Object awaitConfirmation(Continuation<? super Boolean> continuation);
}
