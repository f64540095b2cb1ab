package app.editor4;

import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Calls showTitleWithAnimation() on the title bar given at construction when run.
 */
public final class TitleBarResetTask extends ThreadUtils.MainThreadRunnable {
    public final ImgLyTitleBar titleBar;

    public TitleBarResetTask(ImgLyTitleBar imgLyTitleBar) {
        this.titleBar = imgLyTitleBar;
    }

    @Override
    public void run() {
        this.titleBar.showTitleWithAnimation();
    }
}
