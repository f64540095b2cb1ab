package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An option shown by its icon only, such as undo or redo; the panel tells the options apart by id.
 * A subclass without an icon resource draws its own thumbnail. Its parceled state is exactly
 * ListOption's.
 */
public class IconOption extends ListOption {
  public static final Parcelable.Creator<IconOption> CREATOR = new Parcelable.Creator<IconOption>() {
    @Override
    public IconOption createFromParcel(Parcel parcel) {
      return new IconOption(parcel);
    }

    @Override
    public IconOption[] newArray(int size) {
      return new IconOption[size];
    }
  };

  public IconOption(int id) {
    super(id, (ImageSource) null);
  }

  public IconOption(int id, int iconRes) {
    super(id, ImageSource.create(iconRes));
  }

  public IconOption(Parcel parcel) {
    super(parcel);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_quick_option;
  }
}
