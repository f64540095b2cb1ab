package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.filter2.Filter;
import assets.AssetCollection;
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder;
import ui.recycler.SelectionListAdapter;

/**
 * Filter entry in the filter list, keyed by the id of its Filter asset; ImageFilterViewHolder draws
 * the filter's preview. Its parceled state is exactly what IdentifiedItem writes.
 */
public class FilterItem extends IdentifiedItem {
  public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
    @Override
    public FilterItem createFromParcel(Parcel parcel) {
      return new FilterItem(parcel);
    }

    @Override
    public FilterItem[] newArray(int size) {
      return new FilterItem[size];
    }
  };

  public FilterItem(Parcel parcel) {
    super(parcel);
  }

  public FilterItem(String id, String name) {
    super(id, name, null);
  }

  /** The filter of this item, looked up by id; null when it is not registered. */
  public Filter resolveAsset(AssetCollection<Filter> filters) {
    return lookup(filters);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_filter;
  }

  @Override
  public Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
    return ImageFilterViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }
}
