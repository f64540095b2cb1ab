package app.state.event;

/**
 * Marker for the value an EventValue carries.
 */
public interface Payload {
}
