package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import collage.TileLayout;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * A frame around the image. The frames of this tree are drawn from a TileLayout (corners, sides
 * and middle pieces that stretch or repeat), so they fit any crop aspect. NONE draws nothing.
 */
public class FrameAsset extends BaseFilter {

    public static final FrameAsset NONE = new FrameAsset("imgly_frame_none", null, 0.0F);

    public static final Parcelable.Creator<FrameAsset> CREATOR = new Parcelable.Creator<FrameAsset>() {
        @Override
        public FrameAsset createFromParcel(Parcel source) {
            return new FrameAsset(source);
        }

        @Override
        public FrameAsset[] newArray(int size) {
            return new FrameAsset[size];
        }
    };

    /** The tiles of the frame; null for NONE. */
    public final TileLayout layout;

    /** Frame width as a part of the shorter image side, taken over by FrameSettings on a pick. */
    public final float defaultScale;

    /** Frames of one group replace each other when the crop aspect changes. */
    public int groupId;

    /** A single image drawn instead of tiles; none of this tree's frames has one. */
    public ImageSource image;

    public ImageSource alternateImage;

    /** When set, the image is left out while the alternate image can be drawn. */
    public boolean hiddenByAlternate;

    public FrameAsset(String id, TileLayout layout, float defaultScale) {
        super(id);
        this.layout = layout;
        this.defaultScale = defaultScale;
    }

    public FrameAsset(Parcel parcel) {
        super(parcel);
        this.layout = parcel.readParcelable(TileLayout.class.getClassLoader());
        this.defaultScale = parcel.readFloat();
        this.groupId = parcel.readInt();
        this.image = parcel.readParcelable(ImageSource.class.getClassLoader());
        this.alternateImage = parcel.readParcelable(ImageSource.class.getClassLoader());
        this.hiddenByAlternate = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(layout, flags);
        dest.writeFloat(defaultScale);
        dest.writeInt(groupId);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(alternateImage, flags);
        dest.writeByte((byte) (hiddenByAlternate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Class<? extends BaseFilter> getConfigType() {
        return FrameAsset.class;
    }

    public boolean isNone() {
        return layout == null && image == null;
    }

    /**
     * True when there is nothing to draw: FrameOverlay draws the frame only while this is false.
     */
    public boolean isValid() {
        return isNone();
    }

    /** True when no image is there to draw. */
    public boolean isHidden() {
        return image == null;
    }

    /**
     * Whether this frame fits the crop aspect. A tile frame stretches its sides to any size, and
     * NONE has nothing to fit, so every aspect matches.
     */
    public boolean matches(NamedColor aspect) {
        return layout != null || isNone();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        FrameAsset frame = (FrameAsset) other;
        return getId().equals(frame.getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
