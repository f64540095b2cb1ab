/*
 * Event whose sole content is another TimestampEvent, held unchanged.
 */
package app.state.event;

public final class WrappedEvent implements Event {
    public final TimestampEvent event;

    public WrappedEvent(TimestampEvent event) {
        this.event = event;
    }
}
