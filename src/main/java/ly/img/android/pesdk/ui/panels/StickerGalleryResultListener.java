/*
 * Handles a gallery pick for the sticker panel. An image becomes an uploaded sticker, is
 * registered as an asset and as a custom sticker entry, and is then applied to the panel on the
 * main thread. A pick that is not an image only shows a toast, and results other than success are
 * ignored.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Intent;
import android.widget.Toast;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.UUID;

import common.MediaTypeDetector;
import app.license.AppContextHolder;
import app.event.BaseEditorActivity;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.editor.options.DialogItemBase;
import app.settings.StateHandler;
import sticker.UploadedSticker;

public final class StickerGalleryResultListener implements BaseEditorActivity.ActivityResultListener {
  public final StickerToolPanel stickerPanel;

  public StickerGalleryResultListener(StickerToolPanel stickerToolPanel) {
    this.stickerPanel = stickerToolPanel;
  }

  @Override
  public void onResult(int resultCode, Intent intent) {
    StickerToolPanel stickerToolPanel = this.stickerPanel;
    Intent intent2 = StickerToolPanel.galleryIntent;
    // -1 is Activity.RESULT_OK; a cancelled pick (0) does nothing.
    if (resultCode == -1) {
      // Only images are imported; any other source shows a toast instead.
      if (MediaTypeDetector.detect(intent.getData()) == MediaTypeDetector.IMAGE) {
        ImageSource imageSourceCreate = ImageSource.create(intent.getData());
        // Corrects the orientation from the image's EXIF data before the source is stored.
        imageSourceCreate.fixExifRotation();
        UUID uuidRandomUUID = UUID.randomUUID();
        // A random UUID after the prefix gives each import its own name, even when the same image
        // is picked twice.
        UploadedSticker uploadedSticker = new UploadedSticker(Intrinsics.stringPlus("imgly_upload_", uuidRandomUUID), imageSourceCreate, 1);
        uploadedSticker.persistent = true;
        StateHandler stateHandler = stickerToolPanel.getStateHandler();
        // The asset is registered before the custom sticker entry is added and before the panel
        // applies the sticker.
        stateHandler.getState(AssetConfig.class).addAsset(uploadedSticker);
        stateHandler.getState(UiConfigSticker.class).addCustomSticker(new DialogItemBase(uploadedSticker.getName(), "", uploadedSticker.source));
        ThreadUtils.runOnMainThread(new StickerAddTask(stickerToolPanel, uploadedSticker));
      } else {
        Toast.makeText(AppContextHolder.getContext(), R.string.imgly_unknown_source_from_gallery, Toast.LENGTH_LONG).show();
      }
    }
  }
}
