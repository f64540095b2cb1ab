/*
 * Declares a stream that pushes its values into a given collector when collected.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Flow<T> {

    Object collect(FlowCollector<? super T> flowCollector, Continuation<? super Unit> continuation);
}
