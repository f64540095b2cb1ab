package app.editor.options;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * The entry of the video library that picks a clip from the gallery.
 */
public class GalleryItem extends IdentifiedItem {

  public GalleryItem(String id, String name, ImageSource thumbnail) {
    super(id, name, thumbnail);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_option;
  }
}
