/*
 * A video-library category entry that carries its own clips; the id, name and thumbnail go to
 * IdentifiedItem.
 */
package app.editor.options;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A category of the video library. Selecting it shows its clips.
 */
public class VideoCategoryItem extends IdentifiedItem {
  public final List<ListOptionVideo> items;

  public VideoCategoryItem(String id, String name, ImageSource thumbnail, List<ListOptionVideo> items) {
    super(id, name, thumbnail);
    // Stores the given list itself, not a copy, so later changes to it show here.
    this.items = items;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_sticker_category;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }
}
