/*
 * Runnable that refreshes one category entry, for one of three panels chosen by g: 0 for audio
 * gallery, 1 for sticker, any other value for video library. It compares h with the panel's
 * current selection at run time, so a task queued for a position that was deselected in the
 * meantime does nothing.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary;

public final class d1_2 implements Runnable {
    /**
     * Panel selector. i must have the panel type that this value picks, or the cast throws.
     */
    public final int g;
    public final AbstractToolPanel i;
    /**
     * Category position to refresh. For example, h=3 with selection 3 notifies item 3 and
     * reselects it, while selection 5 leaves the adapter alone.
     */
    public final int h;

    @Override
    public final void run() {
        // Refreshes the category entry only while it is still the selected one
        switch (g) {
            case 0:
                {
                    AudioGalleryToolPanel panel = (AudioGalleryToolPanel) this.i;
                    int position = this.h;
                    if (panel.uiStateAudio.audioIndex == position) {
                        panel.categoryListAdapter.notifyItemChanged(position);
                        panel.categoryListAdapter.selectPosition(position);
                    }
                    return;
                }
            case 1:
                {
                    StickerToolPanel panel = (StickerToolPanel) this.i;
                    int position = this.h;
                    if (panel.uiStateSticker.selectedCategory == position) {
                        panel.optionAdapter.notifyItemChanged(position);
                        panel.optionAdapter.selectPosition(position);
                    }
                    return;
                }
            default:
                {
                    VideoLibraryToolPanel panel = (VideoLibraryToolPanel) this.i;
                    int position = this.h;
                    // The video library panel keeps its selection in the UiStateVideoLibrary state
                    // model, which is looked up again on each run, not in a field on the panel.
                    if (panel.getStateHandler().getStateModel(UiStateVideoLibrary.class).selectedCategory == position) {
                        panel.getCategoryListAdapter().notifyItemChanged(position);
                        panel.getCategoryListAdapter().selectPosition(position);
                    }
                    return;
                }
        }
    }

    /**
     * The argument order (panel, position, type) differs from the order the fields are declared
     * in.
     */
    public d1_2(AbstractToolPanel panel, int position, int type) {
        g = type;
        i = panel;
        h = position;
    }
}
