package options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.IdentifiedItem;
import app.ui.callback.ImageSourceFragment;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A sticker category whose stickers come from a fragment of the app's own, shown in place of the
 * sticker grid when the category is chosen. The fragment class is parceled after
 * IdentifiedItem's fields.
 */
public class CustomStickerCategoryItem extends IdentifiedItem {
  public static final Parcelable.Creator<CustomStickerCategoryItem> CREATOR = new Parcelable.Creator<CustomStickerCategoryItem>() {
    @Override
    public CustomStickerCategoryItem createFromParcel(Parcel parcel) {
      return new CustomStickerCategoryItem(parcel);
    }

    @Override
    public CustomStickerCategoryItem[] newArray(int size) {
      return new CustomStickerCategoryItem[size];
    }
  };
  public final Class<? extends ImageSourceFragment> fragmentClass;

  public CustomStickerCategoryItem(String id, int nameRes, ImageSource icon, Class<? extends ImageSourceFragment> fragmentClass) {
    super(id, nameRes, icon);
    this.fragmentClass = fragmentClass;
  }

  @SuppressWarnings("unchecked")
  public CustomStickerCategoryItem(Parcel parcel) {
    super(parcel);
    this.fragmentClass = (Class<? extends ImageSourceFragment>) parcel.readSerializable();
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeSerializable(fragmentClass);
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
