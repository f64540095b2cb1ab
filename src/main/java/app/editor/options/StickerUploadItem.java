/*
 * Non-selectable sticker list entry that uses the sticker upload layout with the default view
 * holder. It can only be built from a Parcel, and it writes nothing beyond the IdentifiedItem
 * data.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;
import ui.recycler.SelectionListAdapter;

public final class StickerUploadItem extends IdentifiedItem {
  public static final Parcelable.Creator<StickerUploadItem> CREATOR = new Parcelable.Creator() {
    @Override
    public StickerUploadItem createFromParcel(Parcel parcel) {
      return new StickerUploadItem(parcel);
    }

    @Override
    public StickerUploadItem[] newArray(int size) {
      return new StickerUploadItem[size];
    }
  };

  public StickerUploadItem(Parcel parcel) {
    super(parcel);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_sticker_upload;
  }

  @Override
  public Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
    return DefaultViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    // Reports this entry as not selectable, while StickerCategoryItem reports true.
    return false;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
  }
}
