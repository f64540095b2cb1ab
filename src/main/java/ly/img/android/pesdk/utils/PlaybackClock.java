package ly.img.android.pesdk.utils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The playback time of the editor, in nanoseconds, within the range startOffset..endTime. While
 * running it advances with the system clock and starts over at startOffset when it passes
 * endTime; paused, it stands at pausedTime.
 */
public final class PlaybackClock {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
    public volatile boolean running = false;
    public long pausedTime = 0L;
    public long startOffset = 0L;
    public long endTime = Long.MAX_VALUE;
    /** System.nanoTime() at which the running clock was at startOffset. */
    private long startNanos = System.nanoTime();

    /** The current time: advancing while running, else pausedTime. */
    public long getTime() {
        ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        readLock.lock();
        try {
            if (!running) {
                return pausedTime;
            }
            long elapsed = System.nanoTime() - startNanos;
            long length = endTime - startOffset;
            if (length > 0 && elapsed >= length) {
                elapsed %= length;
            }
            return startOffset + elapsed;
        } finally {
            readLock.unlock();
        }
    }

    /** Sets the running clock to stand at time, counted from startOffset, from now on. */
    public void startAt(long time) {
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            startNanos = System.nanoTime() - time;
            running = true;
        } finally {
            writeLock.unlock();
        }
    }

    /** Stops the clock at time. */
    public void pauseAt(long time) {
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            running = false;
            pausedTime = time;
        } finally {
            writeLock.unlock();
        }
    }

    /** Moves the clock to time; a running clock goes on from there. */
    public void seekTo(long time) {
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            pausedTime = time;
            startNanos = System.nanoTime() - (time - startOffset);
        } finally {
            writeLock.unlock();
        }
    }

    /** Sets the range the clock runs in; the time keeps its place. */
    public void setRange(long start, long end) {
        long time = getTime();
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            startOffset = start;
            endTime = end;
            startNanos = System.nanoTime() - (time - start);
        } finally {
            writeLock.unlock();
        }
    }
}
