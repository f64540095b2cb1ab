/*
 * Creates a Segmenter on construction; if its class is missing at runtime, feature stays null.
 */
package app.optional;

import app.segmentation.Segmenter;

public final class OptionalFeatureHolder {
    public Segmenter feature;

    public OptionalFeatureHolder() {
        try {
            feature = new Segmenter(false, 0, 3, null);
        } catch (NoClassDefFoundError e) {
            // not present
        }
    }
}
