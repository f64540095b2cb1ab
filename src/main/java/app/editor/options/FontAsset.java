package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import assets.AssetCollection;
import app.sticker.Font;
import ly.img.android.pesdk.ui.viewholder.FontViewHolder;
import ui.recycler.SelectionListAdapter;

/**
 * An entry of the font list, keyed by the id of its Font asset; FontViewHolder shows its name in
 * the font itself. Its parceled state is exactly IdentifiedItem's.
 */
public class FontAsset extends IdentifiedItem {
  public static final Parcelable.Creator<FontAsset> CREATOR = new Parcelable.Creator<FontAsset>() {
    @Override
    public FontAsset createFromParcel(Parcel parcel) {
      return new FontAsset(parcel);
    }

    @Override
    public FontAsset[] newArray(int size) {
      return new FontAsset[size];
    }
  };
  /**
   * The id of the Font asset, the same as the identifier.
   */
  public final String fontId;

  public FontAsset(Parcel parcel) {
    super(parcel);
    this.fontId = this.identifier;
  }

  public FontAsset(String fontId, String name) {
    super(fontId, name, null);
    this.fontId = fontId;
  }

  /** The font of this item, looked up by id; null when it is not registered. */
  public Font resolveAsset(AssetCollection<Font> fonts) {
    return lookup(fonts);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_font;
  }

  @Override
  public Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
    return FontViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }
}
