/*
 * Function1 that wraps a playback source in a new VideoItem for the composer view, creating a
 * fresh item on every call.
 */
package app.editor4;

import app.state.PlaybackSource;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.ui.widgets.VideoComposerView;

public final class VideoItemFactory extends Lambda<VideoComposerView.VideoItem> implements Function1<PlaybackSource, VideoComposerView.VideoItem> {
    /**
     * The factory holds no state, so a single shared instance is used.
     */
    public static final VideoItemFactory instance = new VideoItemFactory();

    public VideoItemFactory() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public VideoComposerView.VideoItem invoke(PlaybackSource playbackSource) {
        // A null source is rejected here before any item is built.
        Intrinsics.checkNotNullParameter(playbackSource, "p0");
        return new VideoComposerView.VideoItem(playbackSource);
    }
}
