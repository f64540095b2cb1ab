/*
 * Describes one audio track: its source plus optional display metadata, sent through a Parcel by
 * adding its own fields after the id that BaseFilter writes. Two overlays are equal when they are
 * of the same class and share an id, whatever their source or metadata.
 */
package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.AudioSource;

/**
 * An audio track asset of the audio overlay tool. Title, artist and duration may be null; the
 * track list then reads them from the source's metadata.
 */
public class AudioOverlay extends BaseFilter {

    public final AudioSource audioSource;
    public final String title;
    public final String artist;
    /** Duration in seconds. */
    public Integer duration;

    public AudioOverlay(String id, AudioSource audioSource, String title, String artist, Integer duration) {
        super(id);
        this.audioSource = audioSource;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
    }

    /**
     * Title, artist and duration are left null.
     */
    public AudioOverlay(String id, AudioSource audioSource) {
        this(id, audioSource, null, null, null);
    }

    protected AudioOverlay(Parcel parcel) {
        super(parcel);
        // These reads must keep the order of writeToParcel: base id, source, title, artist, then
        // duration. Changing one order without the other would misread every later field.
        audioSource = parcel.readParcelable(AudioSource.class.getClassLoader());
        title = parcel.readString();
        artist = parcel.readString();
        // readValue and writeValue keep a null duration null, which a plain int read could not.
        duration = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    public final String getTitle() {
        return title;
    }

    public final String getArtist() {
        return artist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(audioSource, flags);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeValue(duration);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return getId().equals(((AudioOverlay) other).getId());
    }

    @Override
    public int hashCode() {
        // Uses only the id, matching equals, so equal overlays always hash alike.
        return getId().hashCode();
    }

    public static final Parcelable.Creator<AudioOverlay> CREATOR = new Parcelable.Creator<AudioOverlay>() {
        @Override
        public AudioOverlay createFromParcel(Parcel source) {
            return new AudioOverlay(source);
        }

        @Override
        public AudioOverlay[] newArray(int size) {
            return new AudioOverlay[size];
        }
    };
}
