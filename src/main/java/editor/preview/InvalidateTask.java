/*
 * ThreadUtils.MainThreadRunnable that calls invalidate() on the held GlPreviewView when run.
 */
package editor.preview;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class InvalidateTask extends ThreadUtils.MainThreadRunnable {
    public final GlPreviewView glView;

    public InvalidateTask(GlPreviewView glView) {
        this.glView = glView;
    }

    @Override
    public final void run() {
        glView.invalidate();
    }
}
