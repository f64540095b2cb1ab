package app.encoding;

/**
 * The image part of a detection's telemetry.
 */
public final class ImageData {
}
