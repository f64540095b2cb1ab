/*
 * Backs the channel with a shared flow: tryEmit and emit push into it, and getEvents returns that
 * same flow for collectors.
 */
package app.state.event;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharedFlowImpl;

public final class EventChannelImpl implements EventChannel {
    public final SharedFlowImpl<Event> buffer;

    public EventChannelImpl() {
        BufferOverflow overflow = BufferOverflow.DROP_OLDEST;
        // No replay, room for 16 pending events; the oldest is dropped when full.
        buffer = new SharedFlowImpl<>(0, 16, overflow);
    }

    @Override
    public final boolean tryEmit(Event event) {
        // With DROP_OLDEST overflow, tryEmit does not fail for lack of buffer room; the oldest
        // pending event gives way instead.
        return buffer.tryEmit(event);
    }

    @Override
    public final Object emit(Event event, Continuation<? super Unit> continuation) {
        // Passes the suspension marker back so the caller's coroutine suspends; otherwise reports
        // completion with Unit.
        Object emit = buffer.emit(event, continuation);
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }

    @Override
    public final Flow<Event> getEvents() {
        return this.buffer;
    }
}
