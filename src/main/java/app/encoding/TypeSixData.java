package app.encoding;

/**
 * The telemetry message that TypeSixEncoder writes.
 */
public final class TypeSixData {
}
