package app.encoding;

/**
 * The telemetry message that TypeFiveEncoder writes.
 */
public final class TypeFiveData {
}
