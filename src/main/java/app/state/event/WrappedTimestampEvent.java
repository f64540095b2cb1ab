/*
 * Event type separate from WrappedEvent that likewise holds one TimestampEvent.
 */
package app.state.event;

public final class WrappedTimestampEvent implements Event {
    public final TimestampEvent event;

    public WrappedTimestampEvent(TimestampEvent event) {
        this.event = event;
    }
}
