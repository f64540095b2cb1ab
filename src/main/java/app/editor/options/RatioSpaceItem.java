/*
 * Spacer whose pixel height is a fraction of a base size rather than a fixed dp value. RowLayout
 * inserts one between rows. It compares equal only to itself.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder;
import ui.recycler.SelectionListAdapter;

public final class RatioSpaceItem extends SpaceFillItem {
  public static final Parcelable.Creator<RatioSpaceItem> CREATOR = new Parcelable.Creator<RatioSpaceItem>() {
    @Override
    public RatioSpaceItem createFromParcel(Parcel parcel) {
      return new RatioSpaceItem(parcel);
    }

    @Override
    public RatioSpaceItem[] newArray(int size) {
      return new RatioSpaceItem[size];
    }
  };
  public int baseSize;
  public int denominator = 1;
  public int numerator = 1;

  public RatioSpaceItem() {
    // Passes -1 as the dp height. getHeightPx is overridden, so that value is never used for
    // sizing.
    super(-1);
  }

  public RatioSpaceItem(Parcel parcel) {
    super(parcel);
  }

  @Override
  public int getHeightPx() {
    // Uses integer arithmetic. For example, baseSize 100 with numerator 3 and denominator 4 gives
    // 300 / 4 = 75 px. A denominator of 0 throws an ArithmeticException.
    return this.baseSize * this.numerator / this.denominator;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_space;
  }

  @Override
  public Class<? extends SelectionListAdapter.ManagedViewHolder<?, ?>> getViewHolderClass() {
    return SpaceFillViewHolder.class;
  }

  @Override
  public boolean equals(Object object) {
    return this == object;
  }

  @Override
  public int hashCode() {
    return ((super.hashCode() * 31 + this.numerator) * 31 + this.denominator) * 31 + this.baseSize;
  }

}
