package app.editor4;

import java.util.Iterator;
import java.util.List;

import app.state.CompositionPartRef;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.widgets.VideoComposerView;
import preview.PreviewCache;

/**
 * Applies Q to every part, then resets the composer's preview cache.
 */
public final class VideoCompositionReset extends Lambda<Unit> implements Function0<Unit> {
    public final VideoComposerView $composerView;
    public final List<CompositionPartRef> $parts;

    public VideoCompositionReset(List<CompositionPartRef> list, VideoComposerView videoComposerView) {
        super(0);
        this.$parts = list;
        this.$composerView = videoComposerView;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        Iterator<CompositionPartRef> it = this.$parts.iterator();
        while (it.hasNext()) {
            this.$composerView.getVideoCompositionSettings().addVideo(it.next());
        }
        PreviewCache previewCache = this.$composerView.S0;
        PreviewCache.Entries entries = previewCache.entries;
        // Clearing the items and bumping the version together let holders of the old version
        // detect the reset.
        entries.items.clear();
        entries.version.incrementAndGet();
        PreviewCache.Cursor cursor = previewCache.cursor;
        // Moving the cursor back to initial happens after the items are cleared.
        cursor.moveTo(cursor.initial);
        previewCache.invalidate();
        this.$composerView.S0.invalidate();
        return Unit.INSTANCE;
    }
}
