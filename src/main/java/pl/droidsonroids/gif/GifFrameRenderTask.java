/*
 * Renders one GIF frame and plans the next. It stores when the next frame is due and may
 * reschedule itself on the drawable's executor. At the last frame it posts a loop message to
 * listeners, and it queues an invalidation message while the drawable is visible.
 */
package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public final class GifFrameRenderTask extends SafeRunnable {
    @Override
    public final void doWork() {
        GifDrawable drawable = this.mGifDrawable;
        // renderFrame draws into the drawable's buffer and returns the delay in milliseconds
        // before the next frame. A negative delay takes the else branch, which stops the
        // animation.
        long delay = drawable.mNativeInfoHandle.renderFrame(drawable.mBuffer);
        if (delay >= 0) {
            GifDrawable timedDrawable = this.mGifDrawable;
            timedDrawable.mNextFrameRenderTime = SystemClock.uptimeMillis() + delay;
            if (this.mGifDrawable.isVisible() && this.mGifDrawable.mIsRunning) {
                GifDrawable runningDrawable = this.mGifDrawable;
                // When rendering is triggered on draw, the task does not reschedule itself; the
                // next render is left to drawing.
                if (!runningDrawable.mIsRenderingTriggeredOnDraw) {
                    // Removing any queued copy first keeps at most one pending render of this task
                    // on the executor.
                    runningDrawable.mExecutor.remove(this);
                    GifDrawable scheduledDrawable = this.mGifDrawable;
                    scheduledDrawable.mRenderTaskSchedule = scheduledDrawable.mExecutor.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
            // After the last frame, notify listeners with the current loop number
            if (!this.mGifDrawable.mListeners.isEmpty() && this.mGifDrawable.mNativeInfoHandle.getCurrentFrameIndex() == this.mGifDrawable.mNativeInfoHandle.getNumberOfFrames() - 1) {
                GifDrawable notifiedDrawable = this.mGifDrawable;
                Handler handler = notifiedDrawable.mInvalidationHandler;
                int loop = notifiedDrawable.mNativeInfoHandle.getCurrentLoop();
                // The loop number is sent unchanged when it is 0 or still below the loop count;
                // otherwise it is lowered by one. For example, current loop 3 with a loop count of
                // 3 sends 2.
                if (!(loop == 0 || loop < notifiedDrawable.mNativeInfoHandle.getLoopCount())) {
                    loop--;
                }
                handler.sendEmptyMessageAtTime(loop, this.mGifDrawable.mNextFrameRenderTime);
            }
        } else {
            // Long.MIN_VALUE marks that no next frame is due, and mIsRunning false ends the
            // animation.
            drawable.mNextFrameRenderTime = Long.MIN_VALUE;
            drawable.mIsRunning = false;
        }
        // Message -1 is queued only when none is pending, so repeated renders do not stack
        // invalidation messages.
        if (this.mGifDrawable.isVisible() && !this.mGifDrawable.mInvalidationHandler.hasMessages(-1)) {
            this.mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(-1, 0);
        }
    }

    public GifFrameRenderTask(GifDrawable gifDrawable) {
        super(gifDrawable);
    }
}
