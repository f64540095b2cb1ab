package asset;

import android.os.Parcel;
import android.os.Parcelable;

import app.sticker.BaseFilter;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An image sticker. Its option mode tells which color options the sticker tool offers for it:
 * {@link #OPTION_MODE_NONE}, {@link #OPTION_MODE_TINT}, {@link #OPTION_MODE_INK} or
 * {@link #OPTION_MODE_ADJUSTMENTS} (brightness, contrast, saturation).
 */
public class StickerAsset extends BaseFilter {

    public static final int OPTION_MODE_NONE = 1;
    public static final int OPTION_MODE_TINT = 2;
    public static final int OPTION_MODE_INK = 3;
    public static final int OPTION_MODE_ADJUSTMENTS = 4;

    public final ImageSource source;
    public final int optionMode;
    /** Id of the {@link StickerAssetGroup} this sticker is a variant of, null when it is none. */
    public String groupId;
    /** True when the background of the sticker may be removed. */
    public boolean supportsRemoveBackground;

    public StickerAsset(String id, ImageSource source, int optionMode) {
        super(id);
        this.source = source;
        this.optionMode = optionMode;
    }

    public StickerAsset(String id, ImageSource source) {
        this(id, source, OPTION_MODE_ADJUSTMENTS);
    }

    public StickerAsset(String id, int drawableRes, int optionMode) {
        this(id, ImageSource.create(drawableRes), optionMode);
    }

    public StickerAsset(String id, int drawableRes) {
        this(id, ImageSource.create(drawableRes));
    }

    protected StickerAsset(Parcel parcel) {
        super(parcel);
        source = parcel.readParcelable(ImageSource.class.getClassLoader());
        optionMode = parcel.readInt();
        groupId = parcel.readString();
        supportsRemoveBackground = parcel.readByte() != 0;
    }

    /**
     * Identifies the image of the sticker: two stickers with equal keys show the same image.
     */
    public final Object getSourceKey() {
        return source;
    }

    /**
     * A single sticker is its own only variant.
     */
    public int variantCount() {
        return 1;
    }

    /**
     * Stickers and their groups are filed and looked up together.
     */
    @Override
    public Class<? extends BaseFilter> getConfigType() {
        return StickerAsset.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(source, flags);
        dest.writeInt(optionMode);
        dest.writeString(groupId);
        dest.writeByte((byte) (supportsRemoveBackground ? 1 : 0));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return getId().equals(((StickerAsset) other).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public static final Parcelable.Creator<StickerAsset> CREATOR = new Parcelable.Creator<StickerAsset>() {
        @Override
        public StickerAsset createFromParcel(Parcel source) {
            return new StickerAsset(source);
        }

        @Override
        public StickerAsset[] newArray(int size) {
            return new StickerAsset[size];
        }
    };
}
