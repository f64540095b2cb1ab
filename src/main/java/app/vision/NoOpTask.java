package app.vision;

import androidx.appcompat.widget.l_2;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

/**
 * Shared stateless task. call always returns null, so reuse INSTANCE.
 */
public final class NoOpTask implements Callable<Object> {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override // java.util.concurrent.Callable
    public final Object call() {
        l_2 logger = MobileVisionBase.k;
        return null;
    }
}
