package options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.IdentifiedItem;
import app.sticker.FrameAsset;
import assets.AssetCollection;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;
import ui.recycler.SelectionListAdapter;

/**
 * Frame entry in the frame list: a thumbnail and a name, keyed by the id of its FrameAsset. Its
 * parceled state is exactly what IdentifiedItem writes.
 */
public class FrameItem extends IdentifiedItem {
  public static final Parcelable.Creator<FrameItem> CREATOR = new Parcelable.Creator<FrameItem>() {
    @Override
    public FrameItem createFromParcel(Parcel parcel) {
      return new FrameItem(parcel);
    }

    @Override
    public FrameItem[] newArray(int size) {
      return new FrameItem[size];
    }
  };

  public FrameItem(Parcel parcel) {
    super(parcel);
  }

  public FrameItem(String id, int nameRes, ImageSource imageSource) {
    super(id, nameRes, imageSource);
  }

  public FrameItem(String id, String name, ImageSource imageSource) {
    super(id, name, imageSource);
  }

  /** The frame asset of this item, looked up by id; null when it is not registered. */
  public FrameAsset getAsset(AssetCollection<FrameAsset> frames) {
    return lookup(frames);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_overlay;
  }

  @Override
  public Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
    return OverlayViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }
}
