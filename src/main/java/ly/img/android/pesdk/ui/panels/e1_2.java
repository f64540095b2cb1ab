/*
 * Runnable for a change over a range of category positions. It checks one of three panels, chosen
 * by g the same way as d1_2: 0 for audio gallery, 1 for sticker, any other value for video
 * library. If that panel's current selection lies in the half-open range from h to i, it notifies
 * that adapter item and reselects it. The selection is read at run time, so the outcome depends on
 * the state when the task runs, not when it was built.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary;

public final class e1_2 implements Runnable {
    public final int g;
    public final AbstractToolPanel j;
    /**
     * Inclusive start of the range.
     */
    public final int h;
    /**
     * Exclusive end of the range. h equal to i gives an empty range, so nothing refreshes.
     */
    public final int i;

    @Override
    public final void run() {
        int type = this.g;
        // Constant truth value, used only as the "in range" result of the ternaries below.
        int inRange = 1;
        // Refreshes the selected category entry if it lies within [from, to)
        switch (type) {
            case 0:
                {
                    AudioGalleryToolPanel panel = (AudioGalleryToolPanel) this.j;
                    int from = this.h;
                    int to = this.i;
                    int selected = panel.uiStateAudio.audioIndex;
                    // Equivalent to from <= selected < to. With from 2 and to 5, selections 2, 3
                    // and 4 refresh, while 1 and 5 do not.
                    if ((from > selected || selected >= to ? 0 : inRange) != 0) {
                        panel.categoryListAdapter.notifyItemChanged(selected);
                        // selectPosition reads audioIndex again instead of reusing selected.
                        panel.categoryListAdapter.selectPosition(panel.uiStateAudio.audioIndex);
                    }
                    return;
                }
            case 1:
                {
                    StickerToolPanel panel = (StickerToolPanel) this.j;
                    int from = this.h;
                    int to = this.i;
                    int selected = panel.uiStateSticker.selectedCategory;
                    // Same half-open test as case 0, written directly.
                    if (selected >= from && selected < to) {
                        panel.optionAdapter.notifyItemChanged(selected);
                        panel.optionAdapter.selectPosition(panel.uiStateSticker.selectedCategory);
                    }
                    return;
                }
            default:
                {
                    VideoLibraryToolPanel panel = (VideoLibraryToolPanel) this.j;
                    int from = this.h;
                    int to = this.i;
                    // Looks up the UiStateVideoLibrary state model again on each run.
                    // selectPosition below performs a second lookup.
                    int selected = panel.getStateHandler().getStateModel(UiStateVideoLibrary.class).selectedCategory;
                    if ((from > selected || selected >= to ? 0 : inRange) != 0) {
                        panel.getCategoryListAdapter().notifyItemChanged(selected);
                        panel.getCategoryListAdapter().selectPosition(panel.getStateHandler().getStateModel(UiStateVideoLibrary.class).selectedCategory);
                    }
                    return;
                }
        }
    }

    /**
     * The arguments arrive as panel, from, to, type, while the type lands in g.
     */
    public e1_2(AbstractToolPanel panel, int from, int to, int type) {
        g = type;
        j = panel;
        h = from;
        i = to;
    }
}
