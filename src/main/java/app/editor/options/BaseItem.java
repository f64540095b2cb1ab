/*
 * Base for entries in the editor's selectable option lists. It holds a display name, an optional
 * thumbnail ImageSource and a dirty flag that starts true. Subclasses supply the layout and, where
 * needed, a view holder class, equality and extra Parcel fields. Subclasses must call this class's
 * writeToParcel and Parcel constructor first, since both handle the name and then the thumbnail,
 * in that order.
 */
package app.editor.options;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;

import app.license.AppContextHolder;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

public abstract class BaseItem
implements OptionItem {
  public static final String FLAVOR_OPTION_LIST = "FLAVOR_OPTION_LIST";
  public static final String FLAVOR_OPTION_LIST_FOLDER_SUBITEM = "FLAVOR_OPTION_LIST_FOLDER_SUBITEM";
  public static final String FLAVOR_QUICK_OPTION_LIST = "FLAVOR_QUICK_OPTION_LIST";
  public static final String FLAVOR_QUICK_OPTION_LIST_FOLDER_SUBITEM = "FLAVOR_QUICK_OPTION_LIST_FOLDER_SUBITEM";
  public static final int ORIGINAL_THUMBNAIL_SIZE = -1;
  /**
   * Starts true, so a new item reports itself dirty until setDirtyFlag clears it.
   */
  public boolean isDirty = true;
  private String name;
  private ImageSource thumbnailSource;

  public BaseItem() {
  }

  public BaseItem(int nameRes) {
    // The resource is resolved to a string right away through the application resources, and only
    // that string is stored.
    this(AppContextHolder.getAppResources().getString(nameRes), null);
  }

  public BaseItem(int nameRes, ImageSource imageSource) {
    this(AppContextHolder.getAppResources().getString(nameRes), imageSource);
  }

  public BaseItem(Parcel parcel) {
    this.name = parcel.readString();
    this.thumbnailSource = (ImageSource)parcel.readParcelable(ImageSource.class.getClassLoader());
  }

  public BaseItem(String name) {
    this(name, null);
  }

  public BaseItem(String name, ImageSource imageSource) {
    this.name = name;
    this.thumbnailSource = imageSource;
  }

  private Bitmap createThumbnailBitmap(int size) {
    ImageSource imageSource = this.thumbnailSource;
    if (imageSource != null) {
      // The same size is used for width and height. ORIGINAL_THUMBNAIL_SIZE (-1) is passed to
      // getBitmap unchanged.
      return imageSource.getBitmap(size, size, false);
    }
    return null;
  }

  public int describeContents() {
    return 0;
  }

  @Override
  public abstract boolean equals(Object other);

  public abstract int getLayout();

  @Override
  public int getLayout(String flavor) {
    // The flavor, such as one of the FLAVOR_ constants, is ignored here, so every flavor gets the
    // same layout unless a subclass overrides this.
    return this.getLayout();
  }

  public String getName() {
    return this.name;
  }

  public Bitmap getThumbnailBitmap() {
    return this.getThumbnailBitmap(-1);
  }

  public Bitmap getThumbnailBitmap(int size) {
    return this.createThumbnailBitmap(size);
  }

  public int getThumbnailResId() {
    ImageSource imageSource = this.thumbnailSource;
    if (imageSource != null) {
      return imageSource.getResourceId();
    }
    return 0;
  }

  public ImageSource getThumbnailSource() {
    // Lazily builds a source from getThumbnailResId when none is set. The base getThumbnailResId
    // returns 0 whenever the source is null, so this only takes effect in a subclass that
    // overrides it.
    if (this.thumbnailSource == null && this.getThumbnailResId() != 0) {
      this.thumbnailSource = ImageSource.create(this.getThumbnailResId());
    }
    return this.thumbnailSource;
  }

  @Override
  public Class<? extends SelectionListAdapter.BaseViewHolder> getViewHolderClass() {
    return DefaultViewHolder.class;
  }

  public boolean hasStaticThumbnail() {
    // Reads the field directly and does not trigger the lazy creation in getThumbnailSource.
    return this.thumbnailSource != null;
  }

  public boolean hasThumbnail() {
    return this.thumbnailSource != null;
  }

  public boolean isClickable() {
    return true;
  }

  @Override
  public boolean isDirty() {
    return this.isDirty;
  }

  @Override
  public void onBind(View view) {
  }

  @Override
  public void setDirtyFlag(boolean isDirty) {
    this.isDirty = isDirty;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setThumbnailSource(ImageSource imageSource) {
    this.thumbnailSource = imageSource;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.name);
    parcel.writeParcelable(this.thumbnailSource, flags);
  }
}
