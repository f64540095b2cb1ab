/*
 * Groups several stickers under one id. The group shows the first variant's image, keeps its own
 * list of the variants and writes its id into each variant's groupId. variantCount and variantAt
 * read that list, and the parcel stores it after the StickerAsset fields.
 */
package asset;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker with variants (e.g. the weekday in several styles). It shows its first variant, and
 * each variant knows the group by its {@link StickerAsset#groupId}.
 */
public class StickerAssetGroup extends StickerAsset {

    private final ArrayList<StickerAsset> variants;

    public StickerAssetGroup(String id, List<? extends StickerAsset> variants, int optionMode) {
        // An empty list throws IndexOutOfBoundsException here.
        super(id, variants.get(0).source, optionMode);
        // The group copies only the list. Later changes to the caller's list don't reach the
        // group, but the variant objects are shared, and their groupId is overwritten.
        this.variants = new ArrayList<>(variants);
        for (StickerAsset variant : this.variants) {
            variant.groupId = id;
        }
    }

    public StickerAssetGroup(String id, List<? extends StickerAsset> variants) {
        this(id, variants, OPTION_MODE_ADJUSTMENTS);
    }

    protected StickerAssetGroup(Parcel parcel) {
        super(parcel);
        variants = new ArrayList<>();
        // The variants come back from their own parcels with the groupId each one wrote. Nothing
        // stamps the id again here.
        parcel.readList(variants, StickerAsset.class.getClassLoader());
    }

    @Override
    public int variantCount() {
        return variants.size();
    }

    public StickerAsset variantAt(int index) {
        return variants.get(index);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(variants);
    }

    public static final Parcelable.Creator<StickerAssetGroup> CREATOR = new Parcelable.Creator<StickerAssetGroup>() {
        @Override
        public StickerAssetGroup createFromParcel(Parcel source) {
            return new StickerAssetGroup(source);
        }

        @Override
        public StickerAssetGroup[] newArray(int size) {
            return new StickerAssetGroup[size];
        }
    };
}
