/*
 * Shared flags and monitor used to wake or stop a loop thread.
 */
package ly.img.android.pesdk.utils;

public final class LoopState {

    public volatile boolean alive = true;

    public volatile boolean pending;

    public final Object monitor = new Object();

}
