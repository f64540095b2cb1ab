package app.editor.options;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text option shown as a swatch of its color: id 3 is the text color, id 4 the background
 * color. The panel sets the color from the current text and marks the option dirty. The color is
 * parceled after IconOption's fields.
 */
public final class ColorEntity extends IconOption {
    public static final Parcelable.Creator<ColorEntity> CREATOR = new Parcelable.Creator<ColorEntity>() {
        @Override
        public final ColorEntity createFromParcel(final Parcel in) {
            return new ColorEntity(in);
        }

        @Override
        public final ColorEntity[] newArray(final int size) {
            return new ColorEntity[size];
        }
    };
    public int color;

    public ColorEntity(final int id) {
        super(id);
    }

    public ColorEntity(final Parcel in) {
        super(in);
        color = in.readInt();
    }

    @Override
    public final Bitmap getThumbnailBitmap(final int size) {
        return Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(color);
    }
}
