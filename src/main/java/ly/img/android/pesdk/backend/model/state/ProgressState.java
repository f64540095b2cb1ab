/*
 * Tracks whether an export or loading run is active and how far it has got. Two AtomicBooleans
 * gate the start and finish calls, so each transition dispatches its event only once. Progress
 * steps go into a shared ProgressTracker, and its entry set is replaced, cleared or read only
 * while holding the tracker's own monitor. Every progress step dispatches EXPORT_PROGRESS and, if
 * a listener is set, posts finishedCallback to the main thread, which reads the listener when it
 * runs and notifies it.
 */
package ly.img.android.pesdk.backend.model.state;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.ProgressTracker;

/**
 * This state stores the progress of export and loading processes.
 */
public class ProgressState extends ImglyState {

    public AtomicBoolean exporting = new AtomicBoolean(false);
    public AtomicBoolean loading = new AtomicBoolean(false);
    public ProgressTracker progressTracker;
    public ProgressListener listener;
    /**
     * The listener is read when the callback runs rather than when it is posted, so a listener
     * cleared in between is simply skipped.
     */
    public ThreadUtils.MainThreadRunnable finishedCallback;

    public ProgressState() {
        new AtomicBoolean(false);
        this.progressTracker = new ProgressTracker();
        this.listener = null;
        this.finishedCallback = new ThreadUtils.MainThreadRunnable() {

            @Override
            public final void run() {
                ProgressListener currentListener = listener;
                if (currentListener != null) {
                    getProgress();
                    currentListener.onProgress();
                }
            }
        };
    }

    /**
     * Returns true if the state is in export mode.
     * During this mode the export result is produced.
     *
     * @return returns true if it is exporting
     */
    public final boolean isExporting() {
        return exporting.get();
    }

    /**
     * Starts the export.
     */
    public final void startExport() {
        // The compareAndSet makes repeated starts harmless: while exporting is already true, a
        // second call dispatches nothing.
        if (exporting.compareAndSet(false, true)) {
            dispatchEvent("ProgressState.EXPORT_START", false);
        }
    }

    /**
     * Stops the export and clears the tracked progress.
     */
    public final synchronized void finishExport() {
        // Only a change from true to false dispatches the event and clears the tracker, so calling
        // this when no export is running does nothing.
        if (exporting.compareAndSet(true, false)) {
            dispatchEvent("ProgressState.EXPORT_FINISH", false);
            ProgressTracker tracker = progressTracker;
            // Clearing happens under the same tracker monitor that setExportProgress and
            // getProgress hold, so neither of them sees a half-cleared set.
            synchronized (tracker) {
                tracker.entries.clear();
            }
        }
    }

    /**
     * Stops the loading and clears the tracked progress.
     */
    public final void finishLoading() {
        // This is the same one-shot pattern as finishExport, applied to the loading flag.
        if (loading.compareAndSet(true, false)) {
            dispatchEvent("ProgressState.LOADING_FINISH", false);
            ProgressTracker tracker = progressTracker;
            synchronized (tracker) {
                tracker.entries.clear();
            }
        }
    }

    /**
     * Records a progress step. An entry of kind 0 is only replaced if the new progress is higher,
     * entries of a higher kind are always replaced.
     */
    public final void setExportProgress(long done, long total) {
        ProgressTracker tracker = progressTracker;
        synchronized (tracker) {
            // The new entry is built from total and done. Existing entries are checked in a sorted
            // copy, and the live set is swapped only once the loop completes.
            ProgressTracker.Entry entry = new ProgressTracker.Entry(total, done);
            TreeSet set = new TreeSet<>(tracker.entries);
            ArrayList list = new ArrayList<>();
            Iterator iterator = set.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    set.removeAll(list);
                    set.add(entry);
                    tracker.entries = set;
                    break;
                }
                ProgressTracker.Entry existing = (ProgressTracker.Entry) iterator.next();
                int kind = existing.kind;
                // Entries with a negative kind are skipped and kept. Entries with a kind above 0
                // fall through to the removal list.
                if (kind <= 0) {
                    if (kind != 0) {
                        continue;
                    }
                    MathContext mathContext = ProgressTracker.MATH_CONTEXT;
                    BigDecimal existingProgress = existing.current.divide(existing.total, mathContext);
                    BigDecimal newProgress = entry.current.divide(entry.total, mathContext);
                    BigDecimal max = existingProgress.max(newProgress);
                    // A kind-0 entry is replaced only when the new ratio is strictly higher. With
                    // an existing 3/10 (0.3) and a new 5/10 (0.5), the max equals only the new
                    // value, so the old entry is queued for removal. With equal or lower ratios
                    // the loop breaks, the new entry is dropped and tracker.entries stays
                    // unchanged.
                    if (!(max.equals(newProgress) && !max.equals(existingProgress))) {
                        break;
                    }
                }
                list.add(existing);
            }
        }
        // The event is dispatched after the lock is released, and it is dispatched even when the
        // new entry was dropped.
        dispatchEvent("ProgressState.EXPORT_PROGRESS", false);
        if (listener != null) {
            // The callback is posted rather than called, so the listener runs later on the main
            // thread.
            ThreadUtils.runOnMainThread(finishedCallback);
        }
    }

    public final float getProgress() {
        ProgressTracker tracker = progressTracker;
        float progress;
        synchronized (tracker) {
            // Reading inside the tracker lock keeps the computation from overlapping a swap or
            // clear of the entry set.
            progress = tracker.currentProgress().floatValue();
        }
        return progress;
    }

    /**
     * onProgress carries no value; the current figure is available from getProgress.
     */
    public interface ProgressListener {
        void onProgress();
    }
}
