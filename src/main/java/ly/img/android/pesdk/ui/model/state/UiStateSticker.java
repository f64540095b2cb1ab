package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import asset.StickerAsset;

/**
 * The sticker tool's state: the category last opened, and the upload whose dialog is open.
 */
public class UiStateSticker extends ImglyState {

    /** Index of the selected sticker category; changes are sent as "UiStateSticker.SELECTED_CATEGORY_CHANGED". */
    public int selectedCategory = 0;
    /** The upload waiting for its dialog, null when none. */
    public StickerAsset pendingUpload = null;

    public UiStateSticker() {
        super();
    }
}
