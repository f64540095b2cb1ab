package reflect.suppress;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.random.Random;

import random.IntSource;

/**
 * Loads the platform's random source, the one the Kotlin runtime picks for this JVM or Android
 * version, as an IntSource.
 */
public final class ProviderLoader {
    public static final ProviderLoader Instance = new ProviderLoader();

    public final IntSource load() {
        Random random = PlatformImplementationsKt.IMPLEMENTATIONS.defaultPlatformRandom();
        return new IntSource() {
            @Override
            public int nextInt() {
                return random.nextInt();
            }
        };
    }
}
