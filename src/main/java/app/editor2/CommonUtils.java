/*
 * Static helpers of mixed purpose on one class that also serves as a ComponentFactory.
 * System-property reads all go through getSystemProperty, and numeric ones also go through
 * parseLongProperty, which parses decimal text by hand and enforces a min..max range. Byte-stream
 * helpers write and read little-endian integers of a given byte count and a deflate block prefixed
 * by its original and compressed lengths, with readFully and inflateExact as the exact-size
 * readers. The rest are argument checks, small list and float-packing utilities, a browser-handler
 * query and a coroutine resume routine.
 */
package app.editor2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.BreakIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import kotlin.collections.ArraysKt;
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar;
import kotlin.collections.EmptyList;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.SystemPropsKt;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import sdk.SdkCore;
import sdk.SdkException;
import unit.Density;
import unit.DensityImpl;

public class CommonUtils implements ComponentFactory {
    /**
     * Shared instance; the no-argument constructor sets no state.
     */
    public static final CommonUtils INSTANCE = new CommonUtils();

    public CommonUtils() {
    }

    /**
     * Reads a system property as a long without parse exceptions. An absent or unreadable property
     * returns defaultValue. Text that is not an optional sign plus decimal digits throws
     * IllegalStateException naming the raw value, and a parsed value outside minValue..maxValue
     * throws naming the range. Example: "42" with range 1..100 returns 42, "150" throws the range
     * error, and "", "+" and "4x" throw the unrecognized-value error.
     */
    public static final long parseLongProperty(String name, long defaultValue, long minValue, long maxValue) {
        String systemProperty = getSystemProperty(name);
        if (systemProperty != null) {
            // Only validates the fixed radix; 10 lies in 2..36, so this never throws.
            checkRadix(10);
            Long parsed = null;
            int length = systemProperty.length();
            parse:
            if (length != 0) {
                char firstChar = systemProperty.charAt(0);
                // Digits accumulate as a negative number, so a positive result may reach -limit,
                // which is Long.MAX_VALUE; a leading '-' widens the bound to Long.MIN_VALUE.
                long limit = -9223372036854775807L;
                int index;
                boolean negative;
                // A first character with code below 48 must be '+' or '-' followed by at least one
                // more character; anything else leaves parsed null. Other non-digits are rejected
                // by Character.digit in the loop.
                if (Intrinsics.compare(firstChar, 48) < 0) {
                    if (length == 1) {
                        break parse;
                    }
                    if (firstChar == '-') {
                        limit = Long.MIN_VALUE;
                        negative = true;
                    } else if (firstChar == '+') {
                        negative = false;
                    } else {
                        break parse;
                    }
                    index = 1;
                } else {
                    negative = false;
                    index = 0;
                }
                // Digits are accumulated as a negative number so that Long.MIN_VALUE fits.
                long accumulated = 0L;
                // limitBeforeMultiply starts as a sentinel bound. The first time accumulated falls
                // below it, it is replaced by limit / 10 and checked again. Falling below it once
                // it has been replaced means that multiplying by 10 would pass limit.
                long limitBeforeMultiply = -256204778801521550L;
                while (index < length) {
                    int digit = Character.digit((int) systemProperty.charAt(index), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    if (accumulated < limitBeforeMultiply) {
                        if (limitBeforeMultiply != -256204778801521550L) {
                            break parse;
                        }
                        limitBeforeMultiply = limit / ((long) 10);
                        if (accumulated < limitBeforeMultiply) {
                            break parse;
                        }
                    }
                    accumulated = accumulated * ((long) 10);
                    // Compares against limit + digit instead of subtracting first, so the check
                    // itself cannot overflow. Example: "9223372036854775808" reaches
                    // -9223372036854775800 before its last digit and fails, since that is below
                    // limit + 8. With a leading '-' the limit is Long.MIN_VALUE, so the check
                    // passes and the result is Long.MIN_VALUE.
                    if (accumulated < limit + ((long) digit)) {
                        break parse;
                    }
                    accumulated -= (long) digit;
                    index++;
                }
                // Unsigned or '+' input is negated back; the '-' case already has the right sign.
                parsed = negative ? accumulated : -accumulated;
            }
            // A parsed value is range-checked here; only a null parse reaches the
            // unrecognized-value error below.
            if (parsed != null) {
                long longValue = parsed.longValue();
                if (minValue <= longValue && longValue <= maxValue) {
                    return longValue;
                }
                throw new IllegalStateException(("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + longValue + "'").toString());
            }
            throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + systemProperty + "'").toString());
        }
        return defaultValue;
    }

    /**
     * Writes three parts: the original length as 4 little-endian bytes, the compressed length as 4
     * little-endian bytes, then the compressed bytes. Each length keeps only its low 32 bits.
     * Compression runs fully in memory at level 1, because the compressed size has to be written
     * before the data.
     */
    public static void writeDeflated(OutputStream outputStream, byte[] bytes) throws IOException {
        writeLittleEndian(outputStream, (long) bytes.length, 4);
        Deflater deflater = new Deflater(1);
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Closing the deflater stream finishes the compressed data, so toByteArray below sees
            // every byte; reading the buffer inside this block could miss the tail.
            try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater)) {
                deflaterOutputStream.write(bytes);
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            writeLittleEndian(outputStream, (long) byteArray.length, 4);
            outputStream.write(byteArray);
        } finally {
            // Releases the deflater's native memory whether or not compression or writing throws.
            deflater.end();
        }
    }

    /**
     * An empty arg throws IllegalArgumentException naming argName; argName itself is not checked.
     */
    public static final void checkNotEmptyArg(String arg, String argName) {
        Intrinsics.checkNotNullParameter(arg, "arg");
        if (!(arg.length() > 0)) {
            throw new IllegalArgumentException(("Argument '" + argName + "' cannot be empty").toString());
        }
    }

    /**
     * Elements are checked for null before emptiness is checked. The messages always name
     * 'requests', whatever collection is passed. An empty collection passes the loop and then
     * throws IllegalArgumentException.
     */
    public static final void checkCollectionNotEmpty(Collection collection) {
        for (Object element : collection) {
            Objects.requireNonNull(element, "Container 'requests' cannot contain null values");
        }
        if (!(!collection.isEmpty())) {
            throw new IllegalArgumentException("Container 'requests' cannot be empty".toString());
        }
    }

    /**
     * Returns value itself when it has at least one character; null and "" both throw
     * IllegalArgumentException naming argName.
     */
    public static final String requireNonEmpty(String value, String argName) {
        int nonEmpty;
        if (value != null) {
            if (value.length() > 0) {
                nonEmpty = 1;
            } else {
                nonEmpty = 0;
            }
            if (nonEmpty != 0) {
                return value;
            }
        }
        throw new IllegalArgumentException(("Argument '" + argName + "' cannot be null or empty").toString());
    }

    /**
     * InputStream.read may return fewer bytes than asked, so reading repeats until size bytes are
     * in; reaching end of stream first throws IllegalStateException. A size of 0 returns an empty
     * array without reading.
     */
    public static byte[] readFully(InputStream inputStream, int size) throws IOException {
        byte[] bytes = new byte[size];
        int offset = 0;
        while (offset < size) {
            int read = inputStream.read(bytes, offset, size - offset);
            if (read >= 0) {
                offset += read;
            } else {
                throw new IllegalStateException("Not enough bytes to read: " + size);
            }
        }
        return bytes;
    }

    /**
     * Decompresses one deflate block of known sizes into an array of exactly uncompressedSize
     * bytes. Input is read in chunks of up to 2048 bytes until the inflater finishes, asks for a
     * dictionary, or compressedSize bytes have been counted; each inflate call is capped to the
     * space left in output. It throws IllegalStateException on an early end of stream, corrupt
     * data, a chunk total other than compressedSize, or an unfinished inflater.
     */
    public static byte[] inflateExact(InputStream inputStream, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] output = new byte[uncompressedSize];
            byte[] buffer = new byte[2048];
            int totalBytesRead = 0;
            int outputOffset = 0;
            // totalBytesRead counts whole chunks as the stream delivers them, so any bytes
            // delivered past the compressed data also count and fail the size check below.
            // Example: compressedSize 3000 passes only if the chunks sum to 3000, such as 2048
            // then 952.
            while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < compressedSize) {
                int read = inputStream.read(buffer);
                if (read >= 0) {
                    inflater.setInput(buffer, 0, read);
                    try {
                        outputOffset += inflater.inflate(output, outputOffset, uncompressedSize - outputOffset);
                        totalBytesRead += read;
                    } catch (DataFormatException e) {
                        // Only the message of the DataFormatException is kept; the cause is not
                        // attached.
                        throw new IllegalStateException(e.getMessage());
                    }
                } else {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalBytesRead + " bytes. Expected " + compressedSize + " bytes");
                }
            }
            if (!(totalBytesRead == compressedSize)) {
                throw new IllegalStateException(("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalBytesRead).toString());
            } else if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return output;
        } finally {
            inflater.end();
        }
    }

    /**
     * Accepts endIndex from 0 to the text length inclusive and throws IllegalArgumentException
     * otherwise; the word iterator for locale is given the characters [0, endIndex) with its
     * position at 0.
     */
    public CommonUtils(CharSequence charSequence, int endIndex, Locale locale) {
        if (!(charSequence.length() >= 0)) {
            throw new IllegalArgumentException("input start index is outside the CharSequence".toString());
        }
        if (!(endIndex >= 0 && endIndex <= charSequence.length())) {
            throw new IllegalArgumentException("input end index is outside the CharSequence".toString());
        }
        BreakIterator wordInstance = BreakIterator.getWordInstance(locale);
        Intrinsics.checkNotNullExpressionValue(wordInstance, "getWordInstance(locale)");
        Math.max(0, -50);
        Math.min(charSequence.length(), endIndex + 50);
        wordInstance.setText(new StringCharacterIterator(charSequence.toString(), 0, endIndex, 0));
    }

    /**
     * Returns null both when the property is unset and when a SecurityException blocks reading it,
     * so every property reader here falls back to its default in both cases.
     */
    public static final String getSystemProperty(String name) {
        int marker = SystemPropsKt.getAVAILABLE_PROCESSORS();
        String value = null;
        try {
            value = System.getProperty(name);
        } catch (SecurityException ignored) {
        }
        return value;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; a set property such as
     * "yes" or "1" gives false, not defaultValue.
     */
    public static final boolean getBooleanProperty(String name, boolean defaultValue) {
        String systemProperty = getSystemProperty(name);
        return systemProperty != null ? Boolean.parseBoolean(systemProperty) : defaultValue;
    }

    /**
     * Bits 4 and 8 of mask replace minValue with 1 and maxValue with Integer.MAX_VALUE; other bits
     * are ignored. Example: mask 12 checks against 1..Integer.MAX_VALUE. The int cast keeps the
     * value, since any returned long is either the int default or lies within an int range.
     */
    public static int getIntProperty$default(String name, int defaultValue, int minValue, int maxValue, int mask) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        return (int) parseLongProperty(name, (long) defaultValue, (long) minValue, (long) maxValue);
    }

    /**
     * Accepts only 1..Long.MAX_VALUE, so a set property of 0 or below throws.
     */
    public static long getLongProperty$default(String name, long defaultValue) {
        return parseLongProperty(name, defaultValue, 1L, Long.MAX_VALUE);
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Counts encoded bytes, not chars: "é" gives 2 and a surrogate pair gives 4.
     */
    public static int utf8Length(String text) {
        return text.getBytes(StandardCharsets.UTF_8).length;
    }

    public static void writeUtf8(OutputStream outputStream, String text) throws IOException {
        outputStream.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Byte i holds bits 8i to 8i+7, lowest byte first; bits above size bytes are dropped. Example:
     * 4660 with size 2 writes 52 then 18, and 300 with size 1 writes 44.
     */
    public static void writeLittleEndian(OutputStream outputStream, long value, int size) throws IOException {
        byte[] bytes = new byte[size];
        for (int index = 0; index < size; index++) {
            bytes[index] = (byte) ((int) ((value >> (index * 8)) & ((long) 255)));
        }
        outputStream.write(bytes);
    }

    public static void writeU16(OutputStream outputStream, int value) throws IOException {
        writeLittleEndian(outputStream, (long) value, 2);
    }

    public static void writeU8(OutputStream outputStream, int value) throws IOException {
        writeLittleEndian(outputStream, (long) value, 1);
    }

    /**
     * Puts the bits of high in the upper 32 bits and the bits of low in the lower 32. The mask
     * stops sign extension: -0f has int bits with the top bit set, and without the mask the
     * widened value would fill the upper half with ones.
     */
    public static final long packFloats(float high, float low) {
        long highBits = ((long) Float.floatToIntBits(high)) << 32;
        long lowBits = ((long) Float.floatToIntBits(low)) & 4294967295L;
        return lowBits | highBits;
    }

    /**
     * Reads density and fontScale from the context's resources at the time of the call.
     */
    public static final Density createScaleInfo(Context context) {
        return new DensityImpl(context.getResources().getDisplayMetrics().density, context.getResources().getConfiguration().fontScale);
    }

    /**
     * The float bits go to the upper half and the flag, as 1 or 0, to the lower half.
     */
    public static final long packFloatAndBool(float value, boolean flag) {
        return ((long) Float.floatToIntBits(value)) << 32 | (((long) (flag ? 1 : 0)) & 4294967295L);
    }

    /**
     * Returns a new mutable ArrayList in both branches, including when there are no arguments.
     */
    public static final ArrayList arrayListOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        if (elements.length == 0) {
            return new ArrayList();
        }
        return new ArrayList(ArraysKt.asList(elements));
    }

    /**
     * Returns radix unchanged when it is in 2..36; anything else throws IllegalArgumentException.
     */
    public static final int checkRadix(int radix) {
        if (2 <= radix && radix < 37) {
            return radix;
        }
        throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
    }

    /**
     * An exact match returns true first. With ignoreCase, the upper-case forms are compared, then
     * their lower-case forms, which catches letters whose upper-case forms differ but fold to the
     * same lower case. Example: 'a' and 'A' give true only when ignoreCase is true.
     */
    public static final boolean equalsIgnoreCaseOption(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperCase = Character.toUpperCase(first);
        char upperCase2 = Character.toUpperCase(second);
        if (upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2)) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1 for an empty list.
     */
    public static final int lastIndex(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        return list.size() - 1;
    }

    /**
     * Asks the package manager which activities open redirectURI as a browsable default VIEW
     * intent. Returns true only when at least one activity resolves and every one of them has the
     * class name checked below and this app's package. Any other handler, no handler at all, or no
     * package manager gives false.
     */
    public static final boolean isCustomTabAvailable(Context context, String redirectURI) {
        Intrinsics.checkNotNullParameter(redirectURI, "redirectURI");
        boolean found = false;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = null;
        if (packageManager != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(redirectURI));
            list = packageManager.queryIntentActivities(intent, 64);
        }
        if (list != null) {
            for (ResolveInfo resolveInfo : list) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (!Intrinsics.areEqual(activityInfo.name, "com.facebook.CustomTabActivity") || !Intrinsics.areEqual(activityInfo.packageName, context.getPackageName())) {
                    return false;
                }
                found = true;
            }
        }
        return found;
    }

    /**
     * True only for the values 1 and 2.
     */
    public static final boolean isTransitionState(int state) {
        if (state == 1 || state == 2) {
            return true;
        }
        return false;
    }

    /**
     * Covers both Java whitespace and Unicode space characters, so a no-break space counts even
     * though Character.isWhitespace rejects it.
     */
    public static final boolean isWhitespaceOrSpace(char c) {
        if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
            return true;
        }
        return false;
    }

    /**
     * Returns an immutable one-element list; null is allowed as the element.
     */
    public static final List listOfOne(Object element) {
        List singletonList = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(element)");
        return singletonList;
    }

    /**
     * No arguments give the shared EmptyList; otherwise the array is wrapped as a list.
     */
    public static final List listOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements.length > 0 ? ArraysKt.asList(elements) : EmptyList.INSTANCE;
    }

    /**
     * Size 0 gives EmptyList and size 1 gives a new singleton list holding that element; any
     * larger list is returned as the same instance.
     */
    public static final List toSingletonList(List list) {
        int size = list.size();
        if (size == 0) {
            return EmptyList.INSTANCE;
        }
        if (size != 1) {
            return list;
        }
        return listOfOne(list.get(0));
    }

    /**
     * Reads exactly size bytes, then adds byte i shifted by 8i bits. The mask turns a byte such as
     * -1 into 255 before shifting. Example: the bytes 52 and 18 give 4660.
     */
    public static long readLittleEndian(InputStream inputStream, int size) throws IOException {
        byte[] bytes = readFully(inputStream, size);
        long value = 0;
        for (int index = 0; index < size; index++) {
            value += (((long) bytes[index]) & 255) << (index * 8);
        }
        return value;
    }

    /**
     * The int cast keeps the value, since two bytes give 0..65535.
     */
    public static int readU16(InputStream inputStream) throws IOException {
        return (int) readLittleEndian(inputStream, 2);
    }

    public static int readU8(InputStream inputStream) throws IOException {
        return (int) readLittleEndian(inputStream, 1);
    }

    /**
     * Resumes continuation with the task's outcome: an exceptional result becomes a failure
     * Result, otherwise the successful value is used. When undispatched is true, continuation must
     * be a DispatchedContinuation. Its delegate is then resumed on the current thread with the
     * thread context installed from countOrElement, and the previous context is restored
     * afterwards unless an UndispatchedCoroutine's clearThreadContext returns false.
     */
    public static final void resumeContinuation(DispatchedTask task, Continuation continuation, boolean undispatched) {
        Object state = task.takeState$kotlinx_coroutines_core();
        Throwable exception = task.getExceptionalResult$kotlinx_coroutines_core(state);
        Object result;
        if (exception != null) {
            result = kotlin.ResultKt.createFailure(exception);
        } else {
            result = task.getSuccessfulResult$kotlinx_coroutines_core(state);
        }
        if (undispatched) {
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            Continuation delegate = dispatched.continuation;
            Object countOrElement = dispatched.countOrElement;
            CoroutineContext context = delegate.getContext();
            Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
            UndispatchedCoroutine undispatchedCompletion;
            // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched completion is
            // tracked and the restore below still runs.
            if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
                undispatchedCompletion = CoroutineContextKt.updateUndispatchedCompletion(delegate, context, oldValue);
            } else {
                undispatchedCompletion = null;
            }
            try {
                dispatched.continuation.resumeWith(result);
            } finally {
                // Runs in finally so the thread context is put back even when resumeWith throws.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(context, oldValue);
                }
            }
        } else {
            continuation.resumeWith(result);
        }
    }

    /**
     * Throws SdkException when SdkCore reports that it is not initialized; otherwise returns
     * normally.
     */
    public static final void checkSdkInitialized() {
        SdkCore sdkCore = SdkCore.instance;
        if (!SdkCore.isInitialized()) {
            throw new SdkException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        // MultiFlavorDetectorCreator(container.setOf(Registration.class)); its constructor is
        // package-private, so the factory of the library's one vision component builds it.
        Component<?> component = (Component<?>) new VisionCommonRegistrar().getComponents().get(0);
        return component.getFactory().create(container);
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void throwNull(boolean visible) {
        throw null;
    }
}
