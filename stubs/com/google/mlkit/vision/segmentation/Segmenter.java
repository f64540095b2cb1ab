package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

/**
 * Stand-in for ML Kit's selfie segmenter (library com.google.mlkit:segmentation-selfie). Its model
 * does not run here, so every picture's task fails with UNAVAILABLE, as the real one does while its
 * model is missing, unless a test's own call (answerWith) gave it a mask; a picture under 32 x 32
 * pixels fails with INVALID_ARGUMENT, and a closed segmenter with ABORTED, as in the library.
 */
public class Segmenter {
    /** The mask a test's own call gives every picture instead of UNAVAILABLE; null by default. */
    private static SegmentationMask answer;
    private final SelfieSegmenterOptions options;
    private boolean closed;

    Segmenter(SelfieSegmenterOptions options) {
        this.options = options;
    }

    public Task<SegmentationMask> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new MlKitException("This segmenter is already closed", MlKitException.ABORTED));
        }
        if (image.getWidth() < 32 || image.getHeight() < 32) {
            return Tasks.forException(new MlKitException("The input image must be at least 32 x 32 pixels", MlKitException.INVALID_ARGUMENT));
        }
        if (answer != null) {
            return Tasks.forResult(answer);
        }
        return Tasks.forException(new MlKitException("The selfie segmentation model is not available in this build", MlKitException.UNAVAILABLE));
    }

    /** For a test: every later picture is segmentable, with this mask (null: none is again). */
    public static void answerWith(SegmentationMask mask) {
        answer = mask;
    }

    public void close() {
        closed = true;
    }
}
