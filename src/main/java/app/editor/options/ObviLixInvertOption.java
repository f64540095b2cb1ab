/*
 * Toggle-style quick option fixed to id 0, whose thumbnail switches between two icons based on the
 * inverted flag. It reports a non-static thumbnail to match an icon that depends on that flag.
 * Parcelling writes only the base QuickOption state.
 */
package app.editor.options;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An option that behaves like a toggle button; its thumbnail shows whether the design is inverted.
 */
public final class ObviLixInvertOption extends QuickOption {
    public static final Parcelable.Creator<ObviLixInvertOption> CREATOR = new Parcelable.Creator<ObviLixInvertOption>() {
        @Override
        public final ObviLixInvertOption createFromParcel(final Parcel in) {
            return new ObviLixInvertOption(in);
        }

        @Override
        public final ObviLixInvertOption[] newArray(final int size) {
            return new ObviLixInvertOption[size];
        }
    };
    public ImageSource enabledIcon = ImageSource.create(R.drawable.imgly_icon_option_text_design_inverted_enabled);
    public ImageSource disabledIcon = ImageSource.create(R.drawable.imgly_icon_option_text_design_inverted_disabled);
    /**
     * Field initializers also run in the Parcel constructor, so an unparcelled instance starts
     * with this set to false and with new icon sources.
     */
    public boolean inverted = false;

    public ObviLixInvertOption() {
        // Id 0 gives QuickOption's invert label and the disabled invert drawable as the base icon.
        super(0);
    }

    public ObviLixInvertOption(final Parcel in) {
        super(in);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final Bitmap getThumbnailBitmap() {
        return getThumbnailBitmap(0);
    }

    @Override
    public final boolean hasStaticThumbnail() {
        return false;
    }

    @Override
    public final Bitmap getThumbnailBitmap(final int tryNumber) {
        // tryNumber is ignored; true picks the enabled icon and false picks the disabled one.
        return (inverted ? enabledIcon : disabledIcon).getBitmap();
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }
}
