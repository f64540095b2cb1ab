/*
 * ThreadUtils.MainThreadRunnable that calls zoomToFit() on the held GlPreviewView when run.
 */
package editor.preview;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class ZoomToFitTask extends ThreadUtils.MainThreadRunnable {
    public final GlPreviewView glView;

    public ZoomToFitTask(GlPreviewView glView) {
        this.glView = glView;
    }

    @Override
    public final void run() {
        glView.zoomToFit();
    }
}
