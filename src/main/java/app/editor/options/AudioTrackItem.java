/*
 * Describes a single audio track entry that has an identifier but no name or thumbnail. It is
 * shown through the audio track layout and AudioTrackViewHolder. All of its Parcel data is
 * inherited item data, so writeToParcel and the Parcel constructor just defer to the superclass.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.ui.viewholder.AudioTrackViewHolder;

public final class AudioTrackItem extends IdentifiedItem {
  public static final Parcelable.Creator<AudioTrackItem> CREATOR = new Parcelable.Creator() {
    @Override
    public AudioTrackItem createFromParcel(Parcel source) {
      return new AudioTrackItem(source);
    }

    @Override
    public AudioTrackItem[] newArray(int size) {
      return new AudioTrackItem[size];
    }
  };

  public AudioTrackItem(String uuid) {
    // Name and thumbnail stay null, so hasThumbnail reports false for every track built here.
    super(uuid,null,null);
  }

  public AudioTrackItem(Parcel parcel) {
    super(parcel);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_audio_track;
  }

  @Override
  public Class<AudioTrackViewHolder> getViewHolderClass() {
    return AudioTrackViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }
}
