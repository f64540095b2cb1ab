/*
 * Worker task that hands an activity result, meaning the code and data captured at construction,
 * to its listener by calling onResult when a worker thread runs it.
 */
package app.event;

import android.content.Intent;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class ActivityResultTask extends ThreadUtils.WorkerTask {
    public final BaseEditorActivity.ActivityResultListener listener;
    public final int resultCode;
    public final Intent data;

    public ActivityResultTask(BaseEditorActivity.ActivityResultListener listener, int resultCode, Intent data) {
        super("onActivityResult");
        this.listener = listener;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void run() {
        listener.onResult(resultCode, data);
    }
}
