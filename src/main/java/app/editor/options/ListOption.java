package app.editor.options;

import android.os.Parcel;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Option-list entry keyed by an int id, which tells the panel what the option does. The id is
 * parceled after BaseItem's fields.
 */
public abstract class ListOption extends BaseItem {
  /**
   * The id of entries that stand for no option, such as spacers.
   */
  public static final int NO_ID = -1;
  public final int id;

  public ListOption() {
    this.id = NO_ID;
  }

  public ListOption(int id, int titleId) {
    super(titleId);
    this.id = id;
  }

  public ListOption(int id, int titleId, ImageSource imageSource) {
    super(titleId, imageSource);
    this.id = id;
  }

  /**
   * An option shown by its icon only, without a name.
   */
  public ListOption(int id, ImageSource icon) {
    super((String) null, icon);
    this.id = id;
  }

  public ListOption(Parcel parcel) {
    super(parcel);
    this.id = parcel.readInt();
  }

  public int getId() {
    return this.id;
  }

  /**
   * Equal when the runtime classes and the ids match.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    return object != null && this.getClass() == object.getClass() && this.id == ((ListOption) object).id;
  }

  @Override
  public int hashCode() {
    return this.id;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeInt(this.id);
  }
}
