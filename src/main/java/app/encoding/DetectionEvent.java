package app.encoding;

/**
 * One detection event, as DetectionEventEncoder writes it. Every field starts as null until it is
 * assigned.
 */
public final class DetectionEvent {
    public Object errorCode;
    public Boolean isColdCall;
    public Object detectorOptions;
}
