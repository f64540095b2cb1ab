package util;

import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** Puts typed values into intent extras, so they read back as the type they were put as. */
public final class IntentExtras {
    private IntentExtras() {
    }

    /**
     * Puts value under key as a Parcelable or a Serializable, as its type is one; null removes the
     * extra. A value of another type throws IllegalArgumentException.
     */
    public static void put(Intent intent, String key, KClass<?> type, Object value) {
        Class<?> javaType = JvmClassMappingKt.getJavaClass(type);
        if (value == null) {
            intent.removeExtra(key);
        } else if (Parcelable.class.isAssignableFrom(javaType) && value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Can't put a " + javaType.getName() + " into an intent");
        }
    }
}
