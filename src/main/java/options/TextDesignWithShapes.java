package options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.ListOption;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An entry of the focus tool's mode list: its id is the ordinal of FocusSettings.MODE (none,
 * radial, mirrored, linear, gaussian), and it is shown by that mode's name. Its parceled state is
 * exactly ListOption's.
 */
public class TextDesignWithShapes extends ListOption {
  public static final Parcelable.Creator<TextDesignWithShapes> CREATOR = new Parcelable.Creator<TextDesignWithShapes>() {
    @Override
    public TextDesignWithShapes createFromParcel(Parcel parcel) {
      return new TextDesignWithShapes(parcel);
    }

    @Override
    public TextDesignWithShapes[] newArray(int size) {
      return new TextDesignWithShapes[size];
    }
  };

  /**
   * Display names by mode ordinal.
   */
  private static final String[] MODE_NAMES = {"None", "Radial", "Mirrored", "Linear", "Gaussian"};

  public TextDesignWithShapes(int focusMode) {
    super(focusMode, (ImageSource) null);
    setName(MODE_NAMES[focusMode]);
  }

  public TextDesignWithShapes(Parcel parcel) {
    super(parcel);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_option;
  }
}
