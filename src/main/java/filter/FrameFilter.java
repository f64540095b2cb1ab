package filter;

import app.list.FilteredList;
import app.sticker.FrameAsset;
import ly.img.android.pesdk.ui.panels.FrameToolPanel;
import options.FrameItem;

/**
 * Keeps the frame items whose asset is registered and fits the crop aspect the panel was opened
 * with.
 */
public final class FrameFilter implements FilteredList.ItemPredicate<FrameItem> {

    public final FrameToolPanel panel;

    public FrameFilter(FrameToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean test(FrameItem item) {
        FrameAsset frame = item.getAsset(panel.frameAssetSource);
        return frame != null && frame.matches(panel.transform);
    }
}
