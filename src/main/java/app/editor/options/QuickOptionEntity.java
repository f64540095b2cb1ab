package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Quick option of a tool panel, such as undo, redo or play: the panel sets enabled, checked and
 * toggled from the editor's state and marks the entry dirty; binding shows them on the view.
 * Parceled after ListOption's fields: enabled, checked, toggled, layout.
 */
public class QuickOptionEntity extends ListOption {
  public static final Parcelable.Creator<QuickOptionEntity> CREATOR = new Parcelable.Creator<QuickOptionEntity>() {
    @Override
    public QuickOptionEntity createFromParcel(Parcel source) {
      return new QuickOptionEntity(source);
    }

    @Override
    public QuickOptionEntity[] newArray(int size) {
      return new QuickOptionEntity[size];
    }
  };
  public boolean enabled;
  public boolean checked;
  public boolean toggled;
  private final int layoutRes;

  public QuickOptionEntity(int id, int titleId, ImageSource icon) {
    this(id, titleId, icon, true, R.layout.imgly_list_item_quick_option);
  }

  public QuickOptionEntity(int id, int titleId, ImageSource icon, boolean enabled, int layoutRes) {
    super(id, titleId, icon);
    this.enabled = enabled;
    this.layoutRes = layoutRes;
  }

  public QuickOptionEntity(Parcel parcel) {
    super(parcel);
    this.enabled = parcel.readInt() == 1;
    this.checked = parcel.readInt() == 1;
    this.toggled = parcel.readInt() == 1;
    this.layoutRes = parcel.readInt();
  }

  @Override
  public int getLayout() {
    return this.layoutRes;
  }

  @Override
  public boolean isSelectable() {
    return false;
  }

  @Override
  public void onBind(View view) {
    super.onBind(view);
    view.setEnabled(this.enabled);
    view.setSelected(this.checked || this.toggled);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeInt(this.enabled ? 1 : 0);
    parcel.writeInt(this.checked ? 1 : 0);
    parcel.writeInt(this.toggled ? 1 : 0);
    parcel.writeInt(this.layoutRes);
  }
}
