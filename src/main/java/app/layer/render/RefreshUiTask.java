/*
 * A ThreadUtils.MainThreadRunnable whose run calls refreshUi on its owning UiLayer.
 */
package app.layer.render;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class RefreshUiTask extends ThreadUtils.MainThreadRunnable {

    public final UiLayer owner;

    public RefreshUiTask(UiLayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshUi();
    }
}
