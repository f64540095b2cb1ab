package sticker;

import asset.StickerAsset;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A sticker picked from the gallery, registered under "imgly_upload_" plus a random UUID.
 */
public class UploadedSticker extends StickerAsset {

    /** True while the upload waits to be applied to a layer. */
    public boolean pending;
    /** True when the upload is kept among the custom stickers of the sticker tool. */
    public boolean persistent;

    public UploadedSticker(String id, ImageSource imageSource, int optionMode) {
        super(id, imageSource, optionMode);
    }

    /** The asset id, used as the name of the custom sticker item. */
    public String getName() {
        return getId();
    }
}
