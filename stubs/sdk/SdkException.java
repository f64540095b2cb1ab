/*
 * Stand-in for the analytics SDK's exception: thrown when the SDK is used before it is set up.
 */
package sdk;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
