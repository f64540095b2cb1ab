/*
 * Kotlin no-argument function object that c2_2 posts to the main thread with the picked parts it
 * filtered.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.state.CompositionPartRef;

/**
 * Adds each picked part to the composition in list order, then closes the library tool once.
 */
public final class d2 extends Lambda<Unit> implements Function0<Unit> {
    public final List<CompositionPartRef> g;
    public final VideoLibraryToolPanel h;

    @Override
    public final Unit invoke() {
        Iterable<CompositionPartRef> parts = this.g;
        VideoLibraryToolPanel panel = this.h;
        for (CompositionPartRef part : parts) {
            panel.getVideoCompositionSettings().addVideo(part);
        }
        // Runs after the loop even when the list is empty, so an empty pick still closes the tool.
        // false is passed on every call.
        this.h.getMenuState().closeTool(false);
        return Unit.INSTANCE;
    }

    public d2(List<CompositionPartRef> list, VideoLibraryToolPanel panel) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        g = list;
        h = panel;
    }
}
