/*
 * Plain option list entry that takes an id, a title resource and an icon, and renders with the
 * option layout. All construction and Parcel handling go through ListOption. The CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class OptionItem extends ListOption {
  public static final Parcelable.Creator<OptionItem> CREATOR = new Parcelable.Creator() {
    @Override
    public OptionItem createFromParcel(Parcel parcel) {
      return new OptionItem(parcel);
    }

    @Override
    public OptionItem[] newArray(int size) {
      return new OptionItem[size];
    }
  };

  public OptionItem(int id, int titleId, ImageSource imageSource) {
    super(id, titleId, imageSource);
  }

  public OptionItem(Parcel parcel) {
    super(parcel);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_option;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Adds no fields of its own, so the Parcel data is exactly what ListOption writes.
    super.writeToParcel(parcel, flags);
  }
}
