/*
 * Main-thread runnable that holds the MenuToolbarView given at construction and re-evaluates its
 * visibility each time it runs.
 */
package app.menuevents;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class MenuUpdateTask extends ThreadUtils.MainThreadRunnable {
    public final MenuToolbarView menuView;

    @Override
    public final void run() {
        this.menuView.updateVisibility();
    }

    public MenuUpdateTask(MenuToolbarView menuToolbarView) {
        this.menuView = menuToolbarView;
    }
}
