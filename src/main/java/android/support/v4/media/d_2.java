package android.support.v4.media;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KMutableProperty1;

/**
 * The app's own helpers that the build tool gathered here from compiled Kotlin code.
 */
public final class d_2 {

    private d_2() {
    }

    /**
     * The reference to a settings property (a mutable member property of {@code owner}), as the
     * delegated-property tables of the settings classes hold them.
     */
    public static KMutableProperty1 e(Class<?> owner, String name, String signature, int flags, ReflectionFactory factory) {
        return factory.mutableProperty1(new MutablePropertyReference1Impl(owner, name, signature, flags));
    }

    /**
     * One step of a hash code: {@code result * multiplier} plus the hash of {@code value}.
     */
    public static int b(float value, int result, int multiplier) {
        return result * multiplier + Float.hashCode(value);
    }

    /**
     * A builder that starts with {@code text}.
     */
    public static StringBuilder d(String text) {
        return new StringBuilder(text);
    }
}
