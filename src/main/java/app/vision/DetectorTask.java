package app.vision;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.image.BitmapHolder;
import tracing.NoOpTaskTrace;
import tracing.TaskTrace;
import tracing.TraceFlags;
import tracing.TraceSetup;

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
    public final Object call() {
        MobileVisionBase detector = this.detector;
        BitmapHolder request = this.request;
        HashMap traces = TaskTrace.traces;
        TraceSetup.ensureInitialized();
        int level = TraceFlags.level;
        TraceSetup.ensureInitialized();
        TaskTrace trace;
        // A shared no-op trace is used unless tracing is switched on
        if (!Boolean.parseBoolean("")) {
            trace = NoOpTaskTrace.INSTANCE;
        } else {
            HashMap allTraces = TaskTrace.traces;
            // Traces are kept by name in a shared map. The first run creates this one and later
            // runs reuse it.
            if (allTraces.get("detectorTaskWithResource#run") == null) {
                allTraces.put("detectorTaskWithResource#run", new TaskTrace());
            }
            trace = (TaskTrace) allTraces.get("detectorTaskWithResource#run");
        }
        // The trace is closed on both the success and the failure path.
        trace.start();
        Object result;
        try {
            result = detector.h.c(request);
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
