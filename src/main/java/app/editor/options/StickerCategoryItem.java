/*
 * Groups sticker entries under one category item, holding them in a DataSourceArrayList of
 * DialogItemBase. Equality depends on the identifier and the sticker list, and hashing on the list
 * alone. In a Parcel, the list follows the inherited item data.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;

import assets.AssetCollection;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import app.sticker.BaseFilter;

public final class StickerCategoryItem extends IdentifiedItem {
  public static final Parcelable.Creator<StickerCategoryItem> CREATOR = new Parcelable.Creator() {
    @Override
    public StickerCategoryItem createFromParcel(Parcel parcel) {
      return new StickerCategoryItem(parcel);
    }

    @Override
    public StickerCategoryItem[] newArray(int size) {
      return new StickerCategoryItem[size];
    }
  };
  public final DataSourceArrayList<DialogItemBase> stickers;

  public StickerCategoryItem(Parcel parcel) {
    super(parcel);
    ClassLoader classLoader = DialogItemBase.class.getClassLoader();
    // Reads the list with DialogItemBase's class loader so the parceled sticker entries can be
    // recreated. It must stay paired with the writeList call in writeToParcel.
    this.stickers = DataSourceArrayList.createFromParcel(parcel, classLoader);
  }

  public StickerCategoryItem(ImageSource imageSource, List<DialogItemBase> list) {
    // Every category built this way gets the identifier "annotation_stickers" and the name
    // "Annotation". Two such categories are equal only when their sticker lists also match.
    super("annotation_stickers",  "Annotation" ,imageSource);
    this.stickers = new DataSourceArrayList<>();
    this.stickers.N(list);
  }

  public StickerCategoryItem(String id, int nameRes, ImageSource imageSource, List<DialogItemBase> list) {
    super(id, nameRes, imageSource);
    this.stickers = new DataSourceArrayList<>();
    this.stickers.N(list);
  }

  @Deprecated
  @Override
  public <T extends BaseFilter> T lookup(AssetCollection<T> assetCollection) {
    return super.lookup(assetCollection);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object object) {
    if (object instanceof StickerCategoryItem) {
      StickerCategoryItem other = (StickerCategoryItem)object;
      if (this.identifier.equals(other.identifier) && this.stickers.equals(other.stickers)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_sticker_category;
  }

  @Override
  public int hashCode() {
    // Only the stickers feed the hash. This stays consistent with equals, because equal items have
    // equal lists.
    return this.stickers.hashCode();
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeList(this.stickers);
  }
}
