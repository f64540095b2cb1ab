/*
 * Sticker option whose thumbnail is built from colorSource using colorIndex instead of a fixed
 * icon. It adds colorSource and then colorIndex to the parcel after the base sticker state, and
 * reads them back in that order.
 */
package app.editor.options;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.h_2;

public final class StickerColorOption extends StickerOption {
    public static final Parcelable.Creator<StickerColorOption> CREATOR = new Parcelable.Creator<StickerColorOption>() {
        @Override
        public final StickerColorOption createFromParcel(final Parcel in) {
            return new StickerColorOption(in);
        }

        @Override
        public final StickerColorOption[] newArray(final int size) {
            return new StickerColorOption[size];
        }
    };
    public int colorIndex = 0;
    public h_2 colorSource;

    /**
     * The id must be one that StickerOption maps, such as 1 or 2 for the color label; colorSource
     * is created from a background drawable and a fill drawable.
     */
    public StickerColorOption(final int id) {
        super(id);
        colorSource = new h_2(ImageSource.create(R.drawable.imgly_icon_option_sticker_color_bg),
                ImageSource.create(R.drawable.imgly_icon_option_sticker_color_fill));
    }

    public StickerColorOption(final Parcel in) {
        super(in);
        // Read with h_2's class loader; this order must match writeToParcel.
        colorSource = in.readParcelable(h_2.class.getClassLoader());
        colorIndex = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final Bitmap getThumbnailBitmap() {
        return getThumbnailBitmap(1);
    }

    @Override
    public final Bitmap getThumbnailBitmap(final int tryNumber) {
        // tryNumber is ignored; the bitmap comes from colorSource's a method, called with
        // colorIndex.
        return colorSource.a(colorIndex);
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(colorSource, flags);
        dest.writeInt(colorIndex);
    }
}
