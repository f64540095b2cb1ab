package app.editor4;

import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Calls showTitle() on the title bar given at construction when run.
 */
public final class TitleBarRefreshTask extends ThreadUtils.MainThreadRunnable {
    public final ImgLyTitleBar titleBar;

    public TitleBarRefreshTask(ImgLyTitleBar imgLyTitleBar) {
        this.titleBar = imgLyTitleBar;
    }

    @Override
    public void run() {
        this.titleBar.showTitle();
    }
}
