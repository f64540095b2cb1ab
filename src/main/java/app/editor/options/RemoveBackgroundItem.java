/*
 * Toggle entry for background removal in a quick option list. It carries an activated flag, which
 * is written to the Parcel after the inherited data and applied to the view on every bind.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class RemoveBackgroundItem extends QuickOptionEntity {
  public static final Parcelable.Creator<RemoveBackgroundItem> CREATOR = new Parcelable.Creator() {
    @Override
    public RemoveBackgroundItem createFromParcel(Parcel source) {
      return new RemoveBackgroundItem(source);
    }

    @Override
    public RemoveBackgroundItem[] newArray(int size) {
      return new RemoveBackgroundItem[size];
    }
  };
  public boolean activated;

  public RemoveBackgroundItem() {
    super(15, R.string.pesdk_sticker_button_remove_bg, ImageSource.create(R.drawable.imgly_icon_option_bgremoval), true, R.layout.imgly_list_item_activatable_option);
    this.activated = false;
  }

  public RemoveBackgroundItem(Parcel parcel) {
    super(parcel);
    boolean isActivated = false;
    // The flag travels as an int: 1 restores activated, and any other value leaves it false.
    if (parcel.readInt() == 1) {
      isActivated = true;
    }

    this.activated = isActivated;
  }

  @Override
  public final void onBind(View item) {
    super.onBind(item);
    // Sets the view's activated state from the flag, so the activatable layout reflects it after
    // each rebind.
    item.setActivated(this.activated);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.activated ? 1 : 0);
  }
}
