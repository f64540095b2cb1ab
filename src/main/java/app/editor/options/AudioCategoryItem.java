/*
 * Represents an audio category in the editor's option lists. It holds an identifier, a title, a
 * fixed category icon and the AudioTrackItem entries it groups. An instance is built either from a
 * title and tracks or rebuilt from a Parcel. writeToParcel must write in the order the Parcel
 * constructor reads: inherited item data, then the tracks list, then the layout resource.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.Arrays;
import java.util.Objects;

import assets.AssetCollection;
import app.editor2.CommonUtils;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import app.sticker.BaseFilter;

public final class AudioCategoryItem extends IdentifiedItem {
  public static final Parcelable.Creator<AudioCategoryItem> CREATOR = new Parcelable.Creator<AudioCategoryItem>() {
    @Override
    public AudioCategoryItem createFromParcel(Parcel parcel) {
      return new AudioCategoryItem(parcel);
    }

    @Override
    public AudioCategoryItem[] newArray(int size) {
      return new AudioCategoryItem[size];
    }
  };

  public final int layoutRes;
  public final DataSourceArrayList<AudioTrackItem> tracks;

  public AudioCategoryItem(Parcel parcel) {
    super(parcel);
    // Reads the tracks list that writeToParcel wrote. If the list is null, requireNonNull throws a
    // NullPointerException instead of leaving tracks null.
    Parcelable parcalable = parcel.readParcelable(AudioTrackItem.class.getClassLoader());
    Objects.requireNonNull(parcalable);
    this.tracks = (DataSourceArrayList<AudioTrackItem>)parcalable;
    // Read after the tracks to match the write order in writeToParcel.
    this.layoutRes = parcel.readInt();
  }

  public AudioCategoryItem(String uuid, String title, AudioTrackItem ... tracks) {
    super(uuid,title,ImageSource.create(R.drawable.imgly_icon_audio_category));
    this.tracks = new DataSourceArrayList<>(false, 1, null);
    // The varargs array is copied before it goes into the list, so later changes to the caller's
    // array do not reach tracks.
    this.tracks.N(CommonUtils.listOf(Arrays.copyOf(tracks, tracks.length)));
    this.layoutRes = R.layout.imgly_list_item_audio_category_icon;
  }

  @Override
  public final <T extends BaseFilter> T lookup(AssetCollection<T> assetCollection) {
    return super.lookup(assetCollection);
  }

  @Override
  public int getLayout() {
    return this.layoutRes;
  }


  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof AudioCategoryItem) {
      String ownIdentifier = this.identifier;
      AudioCategoryItem other = (AudioCategoryItem)o;
      // Two categories are equal only when both the identifier and the track list match. hashCode
      // uses the tracks alone, which still gives equal objects equal hashes.
      if (Objects.equals(ownIdentifier, other.identifier) && Objects.equals(this.tracks, other.tracks)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    return this.tracks.hashCode();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeParcelable(this.tracks, flags);
    dest.writeInt(this.layoutRes);
  }
}
