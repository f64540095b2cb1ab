/*
 * List entry for one BlendMode, which uses the enum constant's name as its identifier. Equality
 * and hashing depend only on the blend mode. In a Parcel, the mode is stored as its ordinal after
 * the inherited item data.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import blend.BlendMode;
import ly.img.android.pesdk.ui.viewholder.BlendModeViewHolder;
import ui.recycler.SelectionListAdapter;

public final class BlendModeItem extends IdentifiedItem {
  public static final Parcelable.Creator<BlendModeItem> CREATOR = new Parcelable.Creator() {
    @Override
    public BlendModeItem createFromParcel(Parcel parcel) {
      return new BlendModeItem(parcel);
    }

    @Override
    public BlendModeItem[] newArray(int size) {
      return new BlendModeItem[size];
    }
  };
  public BlendMode blendMode;

  public BlendModeItem(int nameRes, BlendMode blendMode) {
    // blendMode must be non-null here, because its name becomes the identifier.
    super(blendMode.name(), nameRes);
    this.blendMode = blendMode;
  }

  public BlendModeItem(Parcel parcel) {
    super(parcel);
    int ordinal = parcel.readInt();
    // -1 marks a null blend mode. Any other value is an index into BlendMode.values(), so
    // reordering the enum constants changes which mode a parceled item restores to.
    this.blendMode = ordinal == -1 ? null : BlendMode.values()[ordinal];
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    // Requires the exact same runtime class, and the identifier and name are not compared.
    if (BlendModeItem.class != object.getClass()) {
      return false;
    }
    BlendModeItem other = (BlendModeItem)object;
    return this.blendMode == other.blendMode;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_blend_mode;
  }

  @Override
  public Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
    return BlendModeViewHolder.class;
  }

  @Override
  public int hashCode() {
    BlendMode blendMode = this.blendMode;
    int hash = blendMode != null ? blendMode.hashCode() : 0;
    return hash;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    BlendMode blendMode = this.blendMode;
    int ordinal = blendMode == null ? -1 : blendMode.ordinal();
    parcel.writeInt(ordinal);
  }
}
