/*
 * Adds a string identifier to BaseItem, and that identifier alone drives equality, hashing and
 * asset lookup. In a Parcel, the identifier follows the name and thumbnail that BaseItem writes.
 */
package app.editor.options;

import android.os.Parcel;

import assets.AssetCollection;
import app.license.AppContextHolder;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import app.sticker.BaseFilter;

public abstract class IdentifiedItem
extends BaseItem {
  public final String identifier;

  public IdentifiedItem(Parcel parcel) {
    super(parcel);
    this.identifier = parcel.readString();
  }

  public IdentifiedItem(String id, int nameRes) {
    this(id, AppContextHolder.getAppResources().getString(nameRes), null);
  }

  public IdentifiedItem(String id, int nameRes, ImageSource imageSource) {
    this(id, AppContextHolder.getAppResources().getString(nameRes), imageSource);
  }

  public IdentifiedItem(String id, String name, ImageSource imageSource) {
    super(name, imageSource);
    this.identifier = id;
  }

  public <T extends BaseFilter> T lookup(AssetCollection<T> assetCollection) {
    // Resolves the matching asset from the given collection using this item's identifier.
    return assetCollection.getById(this.getIdentifier());
  }

  public String getIdentifier() {
    return this.identifier;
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
    // Objects of different runtime classes are never equal, even with the same identifier. The
    // identifier must be non-null, or this call and hashCode throw a NullPointerException.
    if (object != null && this.getClass() == object.getClass()) {
      return this.getIdentifier().equals(((IdentifiedItem)((Object)object)).getIdentifier());
    }
    return false;
  }

  public int hashCode() {
    return this.getIdentifier().hashCode();
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeString(this.identifier);
  }
}
