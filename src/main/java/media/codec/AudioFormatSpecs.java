/*
 * Holds a static table of audio MediaFormat keys. Each key is paired with the Kotlin type of its
 * value and a list of candidate values, and valueCount reports how many candidates the key at a
 * given table position has.
 */
package media.codec;

import kotlin.Pair;

import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

public final class AudioFormatSpecs {
    public static final AudioFormatSpecs instance = new AudioFormatSpecs();
    /**
     * There are five entries in fixed order: mime, sample-rate (48000 then 44100), channel-count
     * (2 then 1), channel-mask (a single null value) and bitrate. These positions are the indexes
     * that valueCount takes.
     */
    public static Pair<String, FormatParam>[] formatParams = new Pair[]{new Pair("mime", new FormatParam(Reflection.getOrCreateKotlinClass(String.class), "audio/mp4a-latm")), new Pair("sample-rate", new FormatParam(Reflection.getOrCreateKotlinClass(Integer.TYPE), 48000, 44100)), new Pair("channel-count", new FormatParam(Reflection.getOrCreateKotlinClass(Integer.TYPE), 2, 1)), new Pair("channel-mask", new FormatParam(Reflection.getOrCreateKotlinClass(Integer.TYPE), new Object[]{null})), new Pair("bitrate", new FormatParam(Reflection.getOrCreateKotlinClass(Integer.TYPE), 128000))};

    public static final class FormatParam {
        public final KClass<?> type;
        public final Object[] values;

        public FormatParam(KClass<?> type, Object... values) {
            this.type = type;
            this.values = values;
        }
    }

    /**
     * Reads values.length of the entry at index, so index 1 gives 2 and index 3 gives 1, because
     * the null mask still counts as one value. An index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int valueCount(int index) {
        return formatParams[index].getSecond().values.length;
    }
}
