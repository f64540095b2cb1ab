/*
 * Creates fresh TransformedVector instances, with threadSafe false, as a no-argument function for
 * the pool.
 */
package ly.img.android.pesdk.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Factory class for the {@link TransformedVector}
 */
public final class TransformedVectorFactory extends Lambda<TransformedVector> implements Function0<TransformedVector> {
    /**
     * Single shared instance handed to TransformedVectorPool.
     */
    public static final TransformedVectorFactory INSTANCE = new TransformedVectorFactory();

    public TransformedVectorFactory() {
        // Arity 0, matching Function0.
        super(0);
    }

    @Override
    public final TransformedVector invoke() {
        return new TransformedVector();
    }
}
