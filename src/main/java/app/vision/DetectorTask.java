package app.vision;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

import app.image.BitmapHolder;
import com.google.android.gms.internal.mlkit_vision_common.zzlx;
import com.google.android.gms.tasks.Tasks;

/**
 * Runs the detector on one request inside a start/close trace.
 */
public final class DetectorTask implements Callable<Object> {
    public final MobileVisionBase detector;
    public final BitmapHolder request;
    public DetectorTask(MobileVisionBase mobileVisionBase, BitmapHolder bitmapHolder) {
        this.detector = mobileVisionBase;
        this.request = bitmapHolder;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        MobileVisionBase detector = this.detector;
        BitmapHolder request = this.request;
        // A shared no-op trace is used unless tracing is switched on. Traces are kept by name in a
        // shared map. The first run creates this one and later runs reuse it.
        zzlx trace = zzlx.zze("detectorTaskWithResource#run");
        // The trace is closed on both the success and the failure path.
        trace.zzb();
        Object result;
        try {
            result = Tasks.await(detector.process(request.bitmap, request.rotationDegrees));
        } catch (Throwable e) {
            try {
                // Errors from close are swallowed so the detector's own failure is the one
                // rethrown.
                trace.close();
            } catch (Throwable ignored) {}
            throw e;
        }
        trace.close();
        return result;
    }
}
