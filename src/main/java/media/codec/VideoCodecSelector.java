/*
 * Chooses, creates and configures a video encoder through MediaCodecList, and separately looks up
 * a decoder name for a size and frame rate. createBestSession calls createEncoderSession once, or
 * a second time with width and height swapped and rotation 90, and keeps the session with more
 * pixels. createEncoderSession loops over createEncoder, which writes each chosen codec name into
 * a ValueHolder; when configuring that codec throws, the name joins a shared exclusion list that
 * the next pass skips. createEncoder prefers a codec supporting the exact size, then the one whose
 * fitted size has the largest area, then a fallback created by MIME type. findCodecName reads
 * MediaCodecListCompat instead and only returns a name.
 */
package media.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import common.ValueHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.Intrinsics;

import ly.img.android.pesdk.backend.decoder.media.MediaCodecListCompat;

import kotlin.text.StringsKt;

import kotlin.math.MathKt;

public final class VideoCodecSelector {

    /**
     * Bundles a configured encoder with the rotation passed in and the width and height read back
     * from the format it was configured with, which may differ from the size first requested.
     */
    public static final class EncoderSession {
        public final MediaCodec codec;
        public final int height;
        public final int pixelCount;
        public final int rotation;
        public final int width;

        public EncoderSession(MediaCodec codec, MediaFormat format, int rotation) {
            this.codec = codec;
            this.rotation = rotation;
            this.width = format.getInteger("width");
            this.height = format.getInteger("height");
            // pixelCount is what createBestSession compares; for example, 1920 by 1080 gives
            // 2073600.
            this.pixelCount = this.width * this.height;
        }
    }

    /**
     * Scans every encoder not named in exceptCodecs and returns a new, unconfigured MediaCodec, or
     * null when nothing was picked and the fallback name is also excluded. The chosen name is
     * written into _codecName before the codec is created, so a caller can exclude it after any
     * later failure.
     */
    public static final MediaCodec createEncoder(String mimeType, int width, int height, List<String> exceptCodecs, ValueHolder _codecName) throws IOException {
        MediaCodec encoder = null;
        String rotatedExceedingCodecName = null;
        // Holds the best fitted width and height found so far across all codecs; starting at 0 by
        // 0 lets any non-zero area win the first comparison.
        int[] rotatedExceedingSteps = new int[]{0, 0};

        int codecCount = MediaCodecList.getCodecCount();
        if (codecCount > 0) {
            int index = 0;
            search:
            do {
                int i = index + 1;
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(index);
                if (codecInfo.isEncoder()) {
                    // Exclusion compares names with exact equality.
                    boolean isExceptCodec = exceptCodecs.indexOf(codecInfo.getName()) > -1;
                    if (!isExceptCodec) {
                        // The scratch size is reset for every codec, while the best area is kept
                        // across codecs.
                        int[] exceedingSteps = new int[]{0, 0};
                        String[] supportedTypes = codecInfo.getSupportedTypes();
                        int length = supportedTypes.length;
                        int i2 = 0;
                        while (i2 < length) {
                            // The MIME match ignores case, so "VIDEO/AVC" matches "video/avc".
                            boolean hasSupportedType = StringsKt.equals(supportedTypes[i2], mimeType, true);
                            if (hasSupportedType) {
                                MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType(mimeType).getVideoCapabilities();
                                boolean hasSupportedSize = videoCapabilities.isSizeSupported(width, height);
                                if (hasSupportedSize) {
                                    rotatedExceedingCodecName = codecInfo.getName();
                                    // An exact size match ends the scan of all codecs at once and
                                    // replaces any best-fit name picked from earlier codecs.
                                    break search;

                                } else {
                                    // Otherwise the requested size is shrunk to fit this codec's
                                    // maximum width and height while keeping its aspect ratio. If
                                    // it already fits within both maxima, it is kept as is and
                                    // competes by its own area.
                                    exceedingSteps[0] = width;
                                    exceedingSteps[1] = height;
                                    Comparable latestMax = videoCapabilities.getSupportedWidths().getUpper();
                                    int maxWidth = ((Number) latestMax).intValue();
                                    Comparable latestMin = videoCapabilities.getSupportedHeights().getUpper();
                                    int maxHeight = ((Number) latestMin).intValue();
                                    boolean widthExceedsCodec = exceedingSteps[0] > maxWidth;
                                    boolean heightExceedsCodec = exceedingSteps[1] > maxHeight;
                                    if (widthExceedsCodec || heightExceedsCodec) {
                                        // The axis that overshoots by the larger factor is pinned
                                        // to its maximum and the other axis is scaled by the same
                                        // factor; Math.max(..., 1) avoids dividing by a zero upper
                                        // bound. For example, 3840 by 2160 against maxima 1920 and
                                        // 1088 gives scales 2.0 and about 1.99, so width becomes
                                        // 1920 and height becomes round(2160 * 1920 / 3840) =
                                        // 1080.
                                        float widthScale = ((float) exceedingSteps[0]) / ((float) Math.max(maxWidth, 1));
                                        float heightScale = ((float) exceedingSteps[1]) / ((float) Math.max(maxHeight, 1));
                                        if (widthScale >= heightScale) {
                                            int previousWidth = exceedingSteps[0];
                                            exceedingSteps[0] = maxWidth;
                                            exceedingSteps[1] = MathKt.roundToInt(((double) (exceedingSteps[1] * exceedingSteps[0])) / previousWidth);
                                        } else {
                                            int previousHeight = exceedingSteps[1];
                                            exceedingSteps[1] = maxHeight;
                                            exceedingSteps[0] = MathKt.roundToInt(((double) (exceedingSteps[0] * exceedingSteps[1])) / previousHeight);
                                        }
                                    }
                                    // Only a strictly larger area replaces the best, so on a tie
                                    // the codec listed first is kept.
                                    int exceedingCompare = Intrinsics.compare(exceedingSteps[0] * exceedingSteps[1], rotatedExceedingSteps[0] * rotatedExceedingSteps[1]);
                                    if (exceedingCompare > 0) {
                                        rotatedExceedingSteps[0] = exceedingSteps[0];
                                        rotatedExceedingSteps[1] = exceedingSteps[1];
                                        rotatedExceedingCodecName = codecInfo.getName();
                                    }
                                }
                            }
                            i2 = i2 + 1;
                        }
                    }
                }
                if (i >= codecCount) {
                    break;
                }
                index = i;
            } while (true);
        }
        // This holds either the exact match or the best-fit codec, and its name is stored before
        // creation.
        if (rotatedExceedingCodecName != null) {
            _codecName.value = rotatedExceedingCodecName;
            encoder = MediaCodec.createByCodecName(rotatedExceedingCodecName);
        }

        // Fall back to the platform's default AVC encoder.
        if (encoder == null && exceptCodecs.indexOf("[MIME_TYPE_ENCODER]") <= -1) {
            // Recording the fallback name lets createEncoderSession exclude it after a failure,
            // after which this method returns null and the retry loop ends.
            _codecName.value = "[MIME_TYPE_ENCODER]";

            encoder = MediaCodec.createEncoderByType("video/avc");
        }
        return encoder;
    }

    /**
     * Keeps trying encoders until one configures. Each caught exception is logged, and the name
     * left in mEncoderName is added to the exclusion list before retrying. The loop exits through
     * the return, or when no encoder is left to try.
     */
    public static final EncoderSession createEncoderSession(int width, int height, int bitRate, int fps, int keyFrameRate, String mimeType, int rotation) {
        // Both locals live across retries: exceptionCodecs grows by one name per failed attempt,
        // and mEncoderName keeps the name createEncoder chose last.
        List<String> exceptionCodecs = new ArrayList<>();
        ValueHolder mEncoderName = new ValueHolder(null);
        while (true) {
            MediaCodec codec = null;
            try {
                codec = createEncoder(mimeType, width, height, exceptionCodecs, mEncoderName);
                if (codec != null) {
                    MediaCodecInfo.VideoCapabilities videoCapabilities = codec.getCodecInfo().getCapabilitiesForType(mimeType).getVideoCapabilities();
                    Integer minSupportedWidth = videoCapabilities.getSupportedWidths().getLower();
                    Comparable upperWidth = videoCapabilities.getSupportedWidths().getUpper();
                    int maxWidth = ((Number) upperWidth).intValue();
                    int widthAlignment = videoCapabilities.getWidthAlignment();
                    float ratio = ((float) width) / ((float) widthAlignment);
                    // Rounds the requested width to a multiple of widthAlignment and caps it at
                    // the codec's maximum. It rounds down only when the width is under half an
                    // alignment step and otherwise rounds up; for example, 1918 with alignment 16
                    // becomes 1918 + 2 = 1920, and 1920 stays 1920.
                    int max = Math.min(maxWidth, ((double) ratio) < 0.5d ? width - (width % widthAlignment) : width + ((widthAlignment - (width % widthAlignment)) % widthAlignment));
                    float inputRatio = ((float) width) / ((float) height);
                    float lastRelation = Float.MAX_VALUE;
                    int firstWidth = minSupportedWidth;
                    int widthStep = videoCapabilities.getWidthAlignment();
                    if (widthStep <= 0) {
                        throw new IllegalArgumentException("Step must be positive, was: " + widthStep + ".");
                    }
                    // This is the smallest width reachable from max in steps of widthStep without
                    // going under the minimum; with max 1920, minimum 100 and step 16 it is 112.
                    int lastCandidate = ProgressionUtilKt.getProgressionLastElement(max, firstWidth, -widthStep);
                    int lastWidth = width;
                    int lastHeight = height;
                    // Walk down from the aligned width to the minimum width and keep the size closest to the input aspect ratio.
                    if (lastCandidate <= max) {
                        while (true) {
                            int nextWidth = max - widthStep;
                            float candidateWidth = max;
                            int candidateHeight = MathKt.roundToInt(candidateWidth / inputRatio);
                            int heightAlignment = videoCapabilities.getHeightAlignment();
                            // The same half-step rounding rule as for the width is applied here
                            // with the height alignment.
                            int alignedHeight = (float) candidateHeight / heightAlignment < 0.5 ? candidateHeight - (candidateHeight % heightAlignment) : candidateHeight + ((heightAlignment - (candidateHeight % heightAlignment)) % heightAlignment);
                            // The aligned height is then forced into the range of heights this
                            // codec accepts for the candidate width.
                            Integer localHeight = videoCapabilities.getSupportedHeightsFor(max).clamp(alignedHeight);
                            float localRelation = Math.abs(candidateWidth / localHeight.intValue() - inputRatio);
                            // Widths are visited from largest to smallest and only a strictly
                            // smaller ratio error replaces the pick, so ties keep the wider size.
                            if (lastRelation > localRelation) {
                                lastHeight = localHeight;
                                lastRelation = localRelation;
                                lastWidth = max;
                            }
                            if (max == lastCandidate) {
                                break;
                            }
                            max = nextWidth;
                        }
                    }
                    // The requested bitrate is forced into the codec's supported bitrate range.
                    Comparable clampedBitRate = videoCapabilities.getBitrateRange().clamp(bitRate);
                    int bitRate2 = ((Number) clampedBitRate).intValue();
                    MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, lastWidth, lastHeight);
                    mediaFormat.setInteger("color-format", 2130708361);
                    mediaFormat.setInteger("bitrate", bitRate2);
                    mediaFormat.setInteger("frame-rate", fps);
                    mediaFormat.setInteger("i-frame-interval", keyFrameRate);
                    // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE; a throw here lands in the catch,
                    // which excludes this codec and tries again.
                    codec.configure(mediaFormat, null, null, 1);
                    return new EncoderSession(codec, mediaFormat, rotation);
                }
                // A null codec means every candidate, fallback included, is excluded, so the loop
                // ends and the method throws.
                break;
            } catch (Exception e) {
                e.printStackTrace();
                if (codec != null) {
                    // The failed codec is released before the retry so its resources are not held
                    // while the next one is created.
                    codec.release();
                }
                String mCodecName = (String) mEncoderName.value;
                if (mCodecName != null) {
                    exceptionCodecs.add(mCodecName);
                }
            }

        }
        throw new RuntimeException("This device does not support video encoding, this is against the AOSP CTS requirements.");
    }

    /**
     * Either call may throw when no encoder can be configured. With tryRotate, both sessions stay
     * open at once until the losing one is released.
     */
    public static final EncoderSession createBestSession(int width, int height, int bitRate, int fps, int keyFrameRate, String mimeType, boolean tryRotate) {
        EncoderSession sessionA = createEncoderSession(width, height, bitRate, fps, keyFrameRate, mimeType, 0);
        if (!tryRotate) {
            return sessionA;
        }
        EncoderSession sessionB = createEncoderSession(height, width, bitRate, fps, keyFrameRate, mimeType, 90);
        // The rotated session wins only with strictly more pixels. On a tie, such as 1920 by 1080
        // against 1080 by 1920, the unrotated session is kept and the other codec is released.
        EncoderSession best = sessionA.pixelCount < sessionB.pixelCount ? sessionB : sessionA;
        (best == sessionA ? sessionB : sessionA).codec.release();
        return best;
    }

    /**
     * Returns the name of the first non-encoder codec, outside exceptionCodecs, that handles
     * mimeType at this size and fps in either orientation. Failing that, it returns the first such
     * codec whose maximum width and height cover the unrotated size regardless of rate, or null
     * when none does or the list is empty.
     */
    public static final String findCodecName(String mimeType, int width, int height, double fps, List<String> exceptionCodecs) {
        int codecCount = MediaCodecListCompat.INSTANCE.getCodecCount();
        String bestCodecName = null;
        if (codecCount > 0) {
            int i = 0;
            do {
                int i2 = i + 1;

                MediaCodecInfo codecInfo = MediaCodecListCompat.INSTANCE.get(i);
                // The negated isEncoder check means only decoders are considered here.
                if (!codecInfo.isEncoder() && exceptionCodecs.indexOf(codecInfo.getName()) <= -1) {
                    String[] types = codecInfo.getSupportedTypes();
                    int length = types.length;
                    int i3 = 0;
                    while (i3 < length) {
                        int i4 = i3 + 1;
                        String mime = types[i3];
                        if (StringsKt.equals(mime, mimeType, true)) {
                            MediaCodecInfo.VideoCapabilities videoCapabilities = codecInfo.getCapabilitiesForType(mimeType).getVideoCapabilities();
                            boolean isSizeSupported = videoCapabilities.areSizeAndRateSupported(width, height, fps);
                            if (!isSizeSupported) {
                                boolean isSizeSupportedRot = videoCapabilities.areSizeAndRateSupported(height, width, fps);
                                if (!isSizeSupportedRot) {
                                    // Only the first fallback is stored; a later codec that passes
                                    // the full size-and-rate check still returns at once and
                                    // overrides it.
                                    if (bestCodecName == null) {
                                        Comparable videoCapLocal = videoCapabilities.getSupportedWidths().getUpper();

                                        boolean isWidthSupported = ((Number) videoCapLocal).intValue() >= width;
                                        if (isWidthSupported) {
                                            Comparable videoCapabilitiesLocal = videoCapabilities.getSupportedHeights().getUpper();

                                            boolean isHeightSupported = ((Number) videoCapabilitiesLocal).intValue() >= height;
                                            if (isHeightSupported) {
                                                bestCodecName = codecInfo.getName();
                                            }
                                        }
                                    }
                                    i3 = i4;
                                } else {
                                    return codecInfo.getName();
                                }
                            } else {
                                return codecInfo.getName();
                            }
                        } else {
                            i3 = i4;
                        }
                    }
                }
                if (i2 < codecCount) {
                    i = i2;
                } else {
                    return bestCodecName;
                }
            } while (true);
        }
        return null;
    }
}
