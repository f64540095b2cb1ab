package app.encoding;

/**
 * The telemetry message that TypeTwoEncoder writes.
 */
public final class TypeTwoData {
}
