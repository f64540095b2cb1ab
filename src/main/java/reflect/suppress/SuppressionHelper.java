/*
 * Adds suppressed exceptions through a Throwable.addSuppressed method found by reflection, and
 * also supplies a random-number source. The lookup sits in a nested holder class, so it runs once,
 * on the first addSuppressed call that passes the null checks; later calls reuse the cached
 * Method.
 */
package reflect.suppress;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class SuppressionHelper {
    public static final class AddSuppressedHolder {
        /**
         * Null when Throwable has no public addSuppressed(Throwable); in that case the helper's
         * addSuppressed does nothing.
         */
        public static final Method addSuppressedMethod;

        static {
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            Method method = null;
            int i = 0;
            int length = methods.length;
            int index = 0;
            // Stops at the first method named addSuppressed whose only parameter is Throwable,
            // passing over overloads with other parameter lists.
            while (index < length) {
                Method candidate = methods[index];
                boolean matches = false;
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    Object singleType = null;
                    if (parameterTypes.length == 1) {
                        singleType = parameterTypes[0];
                    }
                    if (Intrinsics.areEqual(singleType, Throwable.class)) {
                        matches = true;
                    }
                }
                if (matches) {
                    method = candidate;
                    break;
                }
                index++;
            }
            addSuppressedMethod = method;
            // Looks up getSuppressed as well; the result is not kept.
            int length2 = methods.length;
            while (i < length2 && !Intrinsics.areEqual(methods[i].getName(), "getSuppressed")) {
                i++;
            }
        }
    }

    /**
     * For example, addSuppressed(a, b) makes b appear in a.getSuppressed() when the method was
     * found. Anything thrown here, including the null checks' exceptions and the
     * InvocationTargetException from reflection, is rethrown unchanged through sneakyThrow.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method method = AddSuppressedHolder.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a new FallbackThreadLocalRandom on each call.
     */
    public Random createStrategy() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows the throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(t), which ends their
        // control flow for the compiler.
        throw (T) thrown;
    }
}
