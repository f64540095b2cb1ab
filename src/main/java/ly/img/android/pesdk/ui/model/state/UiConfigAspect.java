/*
 * Holds the crop tool's aspect choices in a KeyedList, plus an int aspectMode. Defaults come from
 * the no-argument constructor, and both values round-trip through writeToParcel and the Parcel
 * constructor. Three entries are toggle items that pair an aspect with its swapped orientation.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

import app.editor.options.CropAspectToggleItem;
import app.editor.options.CropOption;
import app.editor.options.FreeAspectItem;

import app.list.KeyedList;


public class UiConfigAspect extends Settings<UiConfigAspect.ConfigChange> {
  public static final Parcelable.Creator<UiConfigAspect> CREATOR
    = new Parcelable.Creator<UiConfigAspect>() {
    @Override
    public UiConfigAspect createFromParcel(Parcel in) {
      return new UiConfigAspect(in);
    }

    public UiConfigAspect[] newArray(int size) {
      return new UiConfigAspect[size];
    }
  };
  public KeyedList<CropOption> aspects = new KeyedList<CropOption>();

  /**
   * Stored in the parcel shifted down by one and shifted back up on read. For example, the default
   * 2 is written as 1 and read back as 2.
   */
  public int aspectMode = 2;

  public UiConfigAspect(Parcel source) {
    super(source);

    this.aspects = new KeyedList<>();
    this.aspects = KeyedList.readFromParcel(source, CropOption.class.getClassLoader());
    // The +1 undoes the -1 applied in writeToParcel. Changing either side alone would shift the
    // value by one on every round trip.
    this.aspectMode = source.readInt() + 1;
  }

  public UiConfigAspect() {
    super(ConfigChange.class);
    // FreeAspectItem comes first, ahead of the free-crop CropOption that has its own label and
    // icon.
    aspects.add(new FreeAspectItem());
    aspects.add(new CropOption("imgly_crop_free", R.string.pesdk_transform_button_freeCrop, ImageSource
      .create(R.drawable.imgly_icon_custom_crop)));
    aspects.add(new CropOption("imgly_crop_1_1", R.string.pesdk_transform_button_squareCrop));
    aspects.add(new CropAspectToggleItem(new CropOption("imgly_crop_16_9"), new CropOption
      ("imgly_crop_9_16")));
    aspects.add(new CropAspectToggleItem(new CropOption("imgly_crop_4_3"), new CropOption
      ("imgly_crop_3_4")));
    aspects.add(new CropAspectToggleItem(new CropOption("imgly_crop_3_2"), new CropOption
      ("imgly_crop_2_3")));
  }

  @Override
  public boolean isTracking() {
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    dest.writeList(aspects);
    // Written after the list, so the Parcel constructor must also read it after the list.
    dest.writeInt(aspectMode - 1);
  }

  public enum ConfigChange {
    CONFIG_DIRTY
  }
}
