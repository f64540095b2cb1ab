/*
 * Event that carries one Payload value, set once at construction.
 */
package app.state.event;

public final class EventValue implements Event {
    public final Payload value;

    public EventValue(Payload value) {
        this.value = value;
    }
}
