/*
 * Plain holder for client info, a cold-call flag and image data.
 */
package app.encoding;

public final class DetectionInfo {
    public ClientInfo clientInfo;
    public Boolean coldCall;
    public ImageData imageData;
}
