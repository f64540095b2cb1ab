/*
 * Main-thread runnable that calls updateSource on the VideoCompositionSettings passed to its
 * constructor; nothing changes until the task executes.
 */
package editor.tasks;

import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class VideoCompositionTask extends ThreadUtils.MainThreadRunnable {
    public final VideoCompositionSettings settings;

    public VideoCompositionTask(VideoCompositionSettings compositionSettings) {
        super();
        this.settings = compositionSettings;
    }

    @Override
    public final void run() {
        this.settings.updateSource();
    }
}
