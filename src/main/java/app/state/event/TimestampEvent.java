/*
 * Event that carries only a long timestamp, set once at construction.
 */
package app.state.event;

public final class TimestampEvent implements Event {
    public final long timestamp;

    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
