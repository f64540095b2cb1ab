package stickerdialog;

import androidx.fragment.app.DialogFragment;

import asset.StickerAsset;

/**
 * Base of the dialogs a sticker dialog item opens. The sticker tool binds itself with
 * setStickerPanel, before showing the dialog and again when it finds the dialog after a restore.
 */
public class StickerFragment extends DialogFragment {

    public StickerFragmentListener stickerPanel;

    public void setStickerPanel(StickerFragmentListener stickerPanel) {
        this.stickerPanel = stickerPanel;
    }

    /** Applies the sticker through the bound sticker tool and closes the dialog. */
    public void applySticker(StickerAsset sticker) {
        if (stickerPanel != null) {
            stickerPanel.applyStickerSettings(sticker);
        }
        dismiss();
    }
}
