/*
 * A ThreadUtils.MainThreadRunnable that only calls postInvalidateUi on the UiLayer it was built
 * for.
 */
package app.layer.render;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class PostInvalidateUiTask extends ThreadUtils.MainThreadRunnable {

    public final UiLayer owner;

    public PostInvalidateUiTask(UiLayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.postInvalidateUi();
    }
}
