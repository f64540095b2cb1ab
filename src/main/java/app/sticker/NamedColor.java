package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A crop aspect asset: a width to height ratio with a name such as "Square" and a display name such
 * as "1:1". A ratio of 0 to 0 is the free crop, which keeps any aspect. A locked aspect is kept
 * even when the image changes. With a mask, the crop is also masked (e.g. round), in the preview
 * only when maskInPreview is set.
 */
public class NamedColor extends BaseFilter {

    public static final NamedColor DEFAULT = new NamedColor("imgly_crop_free", null, null, 0, 0, false);

    public String name;
    public String displayName;
    public final int aspectWidth;
    public final int aspectHeight;
    private final boolean locked;
    public boolean maskEnabled;
    public boolean maskInPreview;

    public NamedColor(String id, String name, String displayName, int aspectWidth, int aspectHeight, boolean locked) {
        super(id);
        this.name = name;
        this.displayName = displayName != null ? displayName : aspectWidth + ":" + aspectHeight;
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
        this.locked = locked;
    }

    protected NamedColor(Parcel parcel) {
        super(parcel);
        name = parcel.readString();
        displayName = parcel.readString();
        aspectWidth = parcel.readInt();
        aspectHeight = parcel.readInt();
        locked = parcel.readByte() != 0;
        maskEnabled = parcel.readByte() != 0;
        maskInPreview = parcel.readByte() != 0;
    }

    public final boolean isFreeCrop() {
        return aspectWidth <= 0 || aspectHeight <= 0;
    }

    /**
     * Width divided by height, null for the free crop.
     */
    public final Float getAspectRatio() {
        return isFreeCrop() ? null : (float) aspectWidth / aspectHeight;
    }

    public final boolean isLocked() {
        return locked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeInt(aspectWidth);
        dest.writeInt(aspectHeight);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (maskEnabled ? 1 : 0));
        dest.writeByte((byte) (maskInPreview ? 1 : 0));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return getId().equals(((NamedColor) other).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public static final Parcelable.Creator<NamedColor> CREATOR = new Parcelable.Creator<NamedColor>() {
        @Override
        public NamedColor createFromParcel(Parcel source) {
            return new NamedColor(source);
        }

        @Override
        public NamedColor[] newArray(int size) {
            return new NamedColor[size];
        }
    };
}
