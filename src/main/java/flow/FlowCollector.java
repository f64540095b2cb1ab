/*
 * Declares a receiver that takes one value per emit call and may suspend.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FlowCollector<T> {

    Object emit(T t, Continuation<? super Unit> continuation);
}
