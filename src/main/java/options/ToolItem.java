package options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.IdentifiedItem;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An entry of the main menu's tool list: its identifier names the tool that a click opens. Its
 * parceled state is exactly IdentifiedItem's.
 */
public class ToolItem extends IdentifiedItem {
  public static final Parcelable.Creator<ToolItem> CREATOR = new Parcelable.Creator<ToolItem>() {
    @Override
    public ToolItem createFromParcel(Parcel parcel) {
      return new ToolItem(parcel);
    }

    @Override
    public ToolItem[] newArray(int size) {
      return new ToolItem[size];
    }
  };

  public ToolItem(String id, int nameRes, ImageSource icon) {
    super(id, nameRes, icon);
  }

  public ToolItem(Parcel parcel) {
    super(parcel);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_option;
  }
}
