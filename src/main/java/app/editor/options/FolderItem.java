package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;

import app.list.KeyedList;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.FolderViewHolder;
import ui.recycler.SelectionListAdapter;

/**
 * A folder of an option list: the list shows its entries after it while it is expanded. Parceled
 * after IdentifiedItem's fields: the entries, then the expanded flag.
 */
public class FolderItem extends IdentifiedItem {
  public static final Parcelable.Creator<FolderItem> CREATOR = new Parcelable.Creator<FolderItem>() {
    @Override
    public FolderItem createFromParcel(Parcel parcel) {
      return new FolderItem(parcel);
    }

    @Override
    public FolderItem[] newArray(int size) {
      return new FolderItem[size];
    }
  };
  public final KeyedList<IdentifiedItem> itemList;
  /**
   * Set by the panel when one of the folder's entries is the selected one.
   */
  public boolean selected = false;
  private boolean expended = false;

  public FolderItem(String id, String name, ImageSource imageSource, List<? extends IdentifiedItem> items) {
    super(id, name, imageSource);
    this.itemList = new KeyedList<>(items);
  }

  public FolderItem(Parcel parcel) {
    super(parcel);
    this.itemList = new KeyedList<>(parcel);
    this.expended = parcel.readInt() == 1;
  }

  public boolean isExpended() {
    return this.expended;
  }

  public void setExpended(boolean expended) {
    this.expended = expended;
  }

  public int getSize() {
    return this.itemList.size();
  }

  public IdentifiedItem getItem(int index) {
    return this.itemList.get(index);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_folder;
  }

  @Override
  public Class<? extends SelectionListAdapter.BaseViewHolder> getViewHolderClass() {
    return FolderViewHolder.class;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    this.itemList.writeToParcel(parcel, flags);
    parcel.writeInt(this.expended ? 1 : 0);
  }
}
