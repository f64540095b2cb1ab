/*
 * Quick option bar entry built from an id, a title resource and an icon. It differs from
 * ListOption only in its layout. Parcel handling is inherited unchanged, and the CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class QuickOptionItem extends ListOption {
  public static final Parcelable.Creator<QuickOptionItem> CREATOR = new Parcelable.Creator() {
    @Override
    public QuickOptionItem createFromParcel(Parcel source) {
      return new QuickOptionItem(source);
    }

    @Override
    public QuickOptionItem[] newArray(int size) {
      return new QuickOptionItem[size];
    }
  };

  public QuickOptionItem(int id, int titleId, ImageSource icon) {
    super(id, titleId, icon);
  }

  public QuickOptionItem(Parcel parcel) {
    super(parcel);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_quick_option;
  }
}
