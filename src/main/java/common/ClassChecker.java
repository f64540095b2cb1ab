package common;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** Checks that optional classes of the editor can be loaded. */
public final class ClassChecker {
    private ClassChecker() {
    }

    /**
     * Loads and initializes the class; a class that is missing, or one whose dependencies are,
     * throws NoClassDefFoundError.
     */
    public static void ensureLoaded(KClass<?> type) {
        Class<?> javaClass = JvmClassMappingKt.getJavaClass(type);
        try {
            Class.forName(javaClass.getName(), true, javaClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError(javaClass.getName());
            error.initCause(e);
            throw error;
        }
    }
}
