package app.state;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.VideoSource;

/**
 * What a part of a video composition is made of: the video, where in it the part starts, and its
 * duration (0 or less: the video's own duration).
 */
public final class CompositionPartRef implements Parcelable {
    public final VideoSource videoSource;
    public final long trimOffset;
    public final Long sourceDuration;

    public CompositionPartRef(VideoSource videoSource, long trimOffset, Long sourceDuration) {
        this.videoSource = videoSource;
        this.trimOffset = trimOffset;
        this.sourceDuration = sourceDuration;
    }

    /** The whole video, from its start. */
    public CompositionPartRef(VideoSource videoSource) {
        this(videoSource, 0L, 0L);
    }

    /** The whole video behind the uri, from its start. */
    public CompositionPartRef(Uri uri) {
        this(VideoSource.create(uri));
    }

    private CompositionPartRef(Parcel parcel) {
        this((VideoSource) parcel.readParcelable(VideoSource.class.getClassLoader()), parcel.readLong(),
                (Long) parcel.readValue(Long.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(videoSource, flags);
        parcel.writeLong(trimOffset);
        parcel.writeValue(sourceDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompositionPartRef> CREATOR = new Creator<CompositionPartRef>() {
        @Override
        public CompositionPartRef createFromParcel(Parcel source) {
            return new CompositionPartRef(source);
        }

        @Override
        public CompositionPartRef[] newArray(int size) {
            return new CompositionPartRef[size];
        }
    };
}
