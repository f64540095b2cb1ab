/*
 * Builds and configures an AAC ("audio/mp4a-latm") encoder, falling back through combinations of
 * the parameter values listed in AudioFormatSpecs until one configures. Each parameter has
 * valueCount+1 options: option 0 keeps the input format's value, and option n uses that spec's
 * value n-1. The combinations are counted as a mixed-radix number, so combination 0 keeps every
 * input value. The first codec that configures is stored, and if none does the constructor throws
 * IllegalStateException.
 */
package audio;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import kotlin.Pair;
import kotlin.NotImplementedError;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;

import media.codec.AudioFormatSpecs;

import kotlin.reflect.KClass;

public final class AudioEncoder {
    public final MediaFormat format;
    public final MediaCodec codec;

    public AudioEncoder(MediaFormat format) {
        this.format = format;
        // every param may use one of its values or keep the input value
        int capacity = 1;

        // capacity is the product of all option counts; for example, two parameters with 2 and 3
        // values give 3 * 4 = 12 combinations.
        int i;
        i = 0;

        int lastParam;
        for (lastParam = AudioFormatSpecs.formatParams.length - 1; i <= lastParam; ++i) {
            capacity *= AudioFormatSpecs.valueCount(i) + 1;
        }

        if (capacity > 0) {
            i = 0;

            while (true) {
                // i is incremented before the attempt, so after a failure it already counts the
                // combinations tried and can be compared with capacity.
                int combination = i++;
                MediaCodec localEncoder = null;

                try {
                    MediaFormat encodeFormat = new MediaFormat();
                    int nextIndex = 0;
                    int lastIndex = AudioFormatSpecs.formatParams.length - 1;
                    if (nextIndex <= lastIndex) {
                        int propertyIndex;
                        do {
                            propertyIndex = nextIndex++;
                            Pair property = AudioFormatSpecs.formatParams[propertyIndex];
                            String key = (String) property.getFirst();
                            AudioFormatSpecs.FormatParam formatParam = (AudioFormatSpecs.FormatParam) property.getSecond();
                            int optionCount = AudioFormatSpecs.valueCount(propertyIndex) + 1;
                            int divisor = 1;
                            // divisor is the product of the option counts of all earlier
                            // parameters, which makes parameter 0 the lowest digit. With option
                            // counts 3 and 4, combination 7 gives parameter 0: 7 / 1 % 3 - 1 = 0
                            // (its first value), and parameter 1: 7 / 3 % 4 - 1 = 1 (its second
                            // value).
                            if (propertyIndex > 0) {
                                int k = 0;

                                do {
                                    int j = k++;
                                    divisor *= AudioFormatSpecs.valueCount(j) + 1;
                                } while (k < propertyIndex);
                            }

                            // -1 keeps the value of the input format
                            int opValue = combination / divisor % optionCount - 1;
                            KClass type = formatParam.type;
                            if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
                                Object value = opValue == -1 ? format.getString(key) : formatParam.values[opValue];
                                // A null value, such as a key missing from the input format,
                                // leaves the key unset in encodeFormat.
                                if (value != null) {
                                    encodeFormat.setString(key, (String) value);
                                }
                            } else {
                                // Only String and int parameters are handled; NotImplementedError
                                // is an Error, not an Exception, so the catch below does not turn
                                // it into a fallback and it leaves the constructor.
                                if (!Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                                    throw new NotImplementedError("AutoFallbackRule type is not implemented.");
                                }

                                Object value = opValue == -1 ? format.getInteger(key) : formatParam.values[opValue];
                                if (value != null) {
                                    encodeFormat.setInteger(key, (Integer) value);
                                }
                            }
                        } while (propertyIndex != lastIndex);
                    }

                    // These are set after the parameter loop, so they override any mime or
                    // max-input-size value a parameter may have set.
                    encodeFormat.setString("mime", "audio/mp4a-latm");
                    encodeFormat.setInteger("max-input-size", 32768);
                    localEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
                    // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE; a rejected format throws here
                    // and moves on to the next combination.
                    localEncoder.configure(encodeFormat, (Surface) null, (MediaCrypto) null, 1);
                } catch (Exception e) {
                    // The codec created for a failed combination is released before the next
                    // attempt, and the loop breaks to the exception once all combinations are
                    // used.
                    if (localEncoder != null) {
                        localEncoder.release();
                    }
                    if (i < capacity) {
                        continue;
                    }
                    break;
                }

                // The stored codec is configured but not started.
                this.codec = localEncoder;
                return;
            }
        }

        throw new IllegalStateException("AudioEncoder not supported");
    }
}
