package app.encoding;

/**
 * The telemetry message that TypeFourEncoder writes.
 */
public final class TypeFourData {
}
