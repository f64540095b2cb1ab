/*
 * Runs as a no-argument function that appends a captured list of composition parts to a composer
 * view's video composition settings. Afterwards it forces the view's adapter to reset so the new
 * parts appear.
 */
package app.editor4;

import java.util.Iterator;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import app.state.CompositionPartRef;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.widgets.VideoComposerView;
import ui.recycler.SelectionListAdapter;

/**
 * Adds every part to the composition, then refreshes the composer's list.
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
        // Parts are added one by one in list order through the same settings object; an empty list
        // adds nothing, but the adapter is still reset.
        Iterator<CompositionPartRef> it = this.$parts.iterator();
        while (it.hasNext()) {
            this.$composerView.getVideoCompositionSettings().addVideo(it.next());
        }
        // Any adapter that is not a SelectionListAdapter is left alone, so such a view would not
        // show the added parts until it refreshes by other means.
        RecyclerView.Adapter<?> adapter = this.$composerView.getAdapter();
        // A full refresh, so the list shows the new parts.
        if (adapter instanceof SelectionListAdapter) {
            ((SelectionListAdapter) adapter).resetAndNotify();
        }
        return Unit.INSTANCE;
    }
}
