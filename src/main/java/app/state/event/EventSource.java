/*
 * Read side of the event channel: a flow of emitted events for collectors.
 */
package app.state.event;

import kotlinx.coroutines.flow.Flow;

public interface EventSource {
    Flow<Event> getEvents();
}
