package app.encoding;

/**
 * The client part of a detection's telemetry.
 */
public final class ClientInfo {
}
