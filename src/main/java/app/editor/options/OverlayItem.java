/*
 * Selectable list entry for an overlay, drawn by OverlayViewHolder. Its layout depends on whether
 * it is the special none entry. It adds no Parcel fields beyond those of IdentifiedItem.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;
import ui.recycler.SelectionListAdapter;

public class OverlayItem extends IdentifiedItem {
  public static final Parcelable.Creator<OverlayItem> CREATOR = new Parcelable.Creator() {
    @Override
    public OverlayItem createFromParcel(Parcel parcel) {
      return new OverlayItem(parcel);
    }

    @Override
    public OverlayItem[] newArray(int size) {
      return new OverlayItem[size];
    }
  };

  public OverlayItem(Parcel parcel) {
    super(parcel);
  }

  public OverlayItem(String id, int nameRes, ImageSource imageSource) {
    super(id, nameRes, imageSource);
  }

  public OverlayItem(String id, String name, ImageSource imageSource) {
    super(id, name, imageSource);
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public int getLayout() {
    // The entry with identifier "imgly_overlay_none" uses the thumbnail layout only while
    // OverlayViewHolder.SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM is true. Every other overlay, and
    // the none entry when the flag is false, uses the regular overlay layout.
    if (this.identifier.equals("imgly_overlay_none") && OverlayViewHolder.SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM) {
      return R.layout.imgly_list_item_overlay_thumbnail;
    }
    return R.layout.imgly_list_item_overlay;
  }

  @Override
  public final Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
    return OverlayViewHolder.class;
  }

  @Override
  public final boolean isSelectable() {
    return true;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
  }
}
