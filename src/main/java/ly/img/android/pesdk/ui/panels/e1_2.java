package ly.img.android.pesdk.ui.panels;

/**
 * Range refresh task using the same type mapping as d1_2: 0 audio gallery, 1 sticker, any other
 * value video library.
 */
public final class e1_2 implements Runnable {
    public final int g;
    public final AbstractToolPanel j;
    public final int h;
    public final int i;

    @Override
    public final void run() {
        int type = this.g;
        int inRange = 1;
        // Refreshes the selected category entry if it lies within [from, to)
        switch (type) {
            case 0:
                {
                    AudioGalleryToolPanel panel = (AudioGalleryToolPanel) this.j;
                    int from = this.h;
                    int to = this.i;
                    int selected = panel.l.m;
                    // from is inclusive and to exclusive. With from=2 and to=5, a selection of 2
                    // or 4 is refreshed but 5 is not. When from >= to, nothing is ever refreshed.
                    if ((from > selected || selected >= to ? 0 : inRange) != 0) {
                        panel.r.invalidateItem(selected);
                        // Reads the selected index from the panel again instead of reusing the
                        // local copy.
                        panel.r.updateSelection(panel.l.m);
                    }
                    return;
                }
            case 1:
                {
                    StickerToolPanel panel = (StickerToolPanel) this.j;
                    int from = this.h;
                    int to = this.i;
                    int selected = panel.i.l;
                    if (selected >= from && selected < to) {
                        panel.m.invalidateItem(selected);
                        panel.m.updateSelection(panel.i.l);
                    }
                    return;
                }
            default:
                {
                    VideoLibraryToolPanel panel = (VideoLibraryToolPanel) this.j;
                    int from = this.h;
                    int to = this.i;
                    int selected = panel.j.l;
                    if ((from > selected || selected >= to ? 0 : inRange) != 0) {
                        panel.n.invalidateItem(selected);
                        panel.n.updateSelection(panel.j.l);
                    }
                    return;
                }
        }
    }

    public e1_2(AbstractToolPanel panel, int from, int to, int type) {
        g = type;
        j = panel;
        h = from;
        i = to;
    }
}
