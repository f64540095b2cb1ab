package app.render;

import androidx.compose.ui.platform.q_2;

import ly.img.android.pesdk.utils.LoopThread;

/**
 * Which target type is expected depends on kind; the constructor takes them as a pair.
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {

    public final int kind;
    public final Object target;

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        // Any kind other than 0 takes the default branch, so target must then be a LoopThread. Kind 0
        // needs a GlSurface.
        switch (this.kind) {
            case 0:
                GlSurface surface = (GlSurface) this.target;
                exception.printStackTrace();
                surface.post(new q_2(surface, 4));
                return;
            default:
                LoopThread thiz = (LoopThread) this.target;

                // Both flags are cleared before forwarding, because the previous handler may not
                // return.
                thiz.running = false;
                thiz.loopState.alive = false;
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = thiz.uncaughtHandler;

                // Forward to the handler that was installed before this one
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(thread, exception);
                }
        }
    }

    public UncaughtHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
