package app.encoding;

/**
 * The telemetry message that TypeOneEncoder writes.
 */
public final class TypeOneData {
}
