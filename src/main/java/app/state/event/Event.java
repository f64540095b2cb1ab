package app.state.event;

/**
 * Marker for everything an EventChannel carries.
 */
public interface Event {
}
