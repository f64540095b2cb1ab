/*
 * Event source that also accepts events, either without waiting or by suspending.
 */
package app.state.event;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EventChannel extends EventSource {
    boolean tryEmit(Event event);

    Object emit(Event event, Continuation<? super Unit> continuation);
}
