package app.encoding;

/**
 * The telemetry message that TypeThreeEncoder writes.
 */
public final class TypeThreeData {
}
