/*
 * Brush option whose thumbnail is tinted with the current brush color instead of being a fixed
 * icon. It is never selectable, and it adds the color int to the parcel after the base brush
 * state.
 */
package app.editor.options;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.h_2;

public final class BrushColorOption extends BrushOption {
    public static final Parcelable.Creator<BrushColorOption> CREATOR = new Parcelable.Creator<BrushColorOption>() {
        @Override
        public BrushColorOption createFromParcel(final Parcel source) {
            return new BrushColorOption(source);
        }

        @Override
        public BrushColorOption[] newArray(final int size) {
            return new BrushColorOption[size];
        }
    };
    /**
     * Built from a background drawable and a fill drawable; the thumbnail bitmap comes from its a
     * method, called with the color.
     */
    public final h_2 colorFillSource = new h_2(
            ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_bg),
            ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_fill)
    );
    /**
     * Starts transparent until a color is assigned.
     */
    public int color = Color.TRANSPARENT;

    public BrushColorOption() {
        super();
    }

    public BrushColorOption(final Parcel in) {
        super(in);
        // Read after the base state, matching the order in writeToParcel.
        color = in.readInt();
    }

    @Override
    public final boolean isSelectable() {
        // Overrides BrushOption's rule based on the id, so this option is never selectable
        // whatever its id.
        return false;
    }

    @Override
    public final Bitmap getThumbnailBitmap() {
        return getThumbnailBitmap(1);
    }

    @Override
    public final Bitmap getThumbnailBitmap(final int tryNumber) {
        // tryNumber is ignored, so the result depends only on color.
        final Bitmap coloredBitmap = colorFillSource.a(color);
        return coloredBitmap;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(color);
    }
}
