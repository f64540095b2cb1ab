/*
 * Safe runnable that resets the stored drawable's decoder handle and restarts that drawable only
 * when reset reports success. The drawable given to the superclass is passed separately.
 */
package pl.droidsonroids.gif;

public final class GifStartTask extends SafeRunnable {
    public final GifDrawable drawable;

    @Override
    public final void doWork() {
        if (this.drawable.mNativeInfoHandle.reset()) {
            this.drawable.start();
        }
    }

    public GifStartTask(GifDrawable gifDrawable, GifDrawable target) {
        super(target);
        this.drawable = gifDrawable;
    }
}
