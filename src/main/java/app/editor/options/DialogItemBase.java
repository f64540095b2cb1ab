package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A sticker entry of a sticker category: its identifier is the sticker asset's id, its thumbnail
 * the sticker's image. Its parceled state is exactly IdentifiedItem's.
 */
public class DialogItemBase extends IdentifiedItem {
  public static final Parcelable.Creator<DialogItemBase> CREATOR = new Parcelable.Creator<DialogItemBase>() {
    @Override
    public DialogItemBase createFromParcel(Parcel parcel) {
      return new DialogItemBase(parcel);
    }

    @Override
    public DialogItemBase[] newArray(int size) {
      return new DialogItemBase[size];
    }
  };

  public DialogItemBase(String id, String name, ImageSource imageSource) {
    super(id, name, imageSource);
  }

  public DialogItemBase(Parcel parcel) {
    super(parcel);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_sticker;
  }
}
