package com.google.mlkit.vision.segmentation;

import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

/**
 * Stand-in for ML Kit Selfie Segmentation (library com.google.mlkit:segmentation-selfie, whose
 * model does not run here): the entry point that gives a segmenter for the options.
 */
public final class Segmentation {

    private Segmentation() {
    }

    public static Segmenter getClient(SelfieSegmenterOptions options) {
        return new Segmenter(options);
    }
}
