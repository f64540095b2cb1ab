package stickerdialog;

import asset.StickerAsset;

/**
 * The sticker tool as a sticker dialog sees it: the dialog hands back the sticker to apply.
 */
public interface StickerFragmentListener {

    void applyStickerSettings(StickerAsset sticker);
}
