/*
 * Main-thread runnable that keeps the ImglyCustomView passed to its constructor and calls that
 * view's updateVisibility whenever it runs.
 */
package app.menuevents;

import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.catalog.examples.user_interface.custom_views.ImglyCustomView;

public final class ViewRefreshTask extends ThreadUtils.MainThreadRunnable {
    public final ImglyCustomView view;

    @Override
    public final void run() {
        this.view.updateVisibility();
    }

    public ViewRefreshTask(ImglyCustomView imglyCustomView) {
        this.view = imglyCustomView;
    }
}
