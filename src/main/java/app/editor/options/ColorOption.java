/*
 * List item for one Color2 value, drawn as a one-pixel bitmap of that color with the color layout
 * and ColorViewHolder. The color is parcelled after the base item state through getColor, so a
 * subclass that overrides getColor decides what is written. Equality and hashing look only at the
 * color.
 */
package app.editor.options;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.sticker.Color2;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ui.recycler.SelectionListAdapter;

public class ColorOption extends BaseItem {

    public static final Parcelable.Creator<ColorOption> CREATOR = new Parcelable.Creator<ColorOption>() {
        @Override
        public final ColorOption createFromParcel(final Parcel in) {
            return new ColorOption(in);
        }

        @Override
        public final ColorOption[] newArray(final int size) {
            return new ColorOption[size];
        }
    };

    /**
     * Public and mutable; the thumbnail, equality and the hash all read it, so changing it changes
     * all three.
     */
    public Color2 color;


    public ColorOption(final int id, final Color2 color) {
        super(id);
        this.color = color;
    }

    public ColorOption(final Parcel in) {
        super(in);
        // Passes Color2's class loader so the Parcelable class of the stored color can be found
        // when it is rebuilt.
        color = in.readParcelable(Color2.class.getClassLoader());
    }

    @Override
    public Bitmap getThumbnailBitmap() {
        return getThumbnailBitmap(1);
    }

    @Override
    public Bitmap getThumbnailBitmap(final int size) {
        final int w = color.getColorValue();
        // With width and height of 1, only the first array entry becomes the pixel; size is
        // ignored.
        return Bitmap.createBitmap(new int[]{w, w}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean hasStaticThumbnail() {
        // The thumbnail follows the color, which can change, so it is not reported as static.
        return false;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Goes through getColor instead of the field, so a subclass override decides the written
        // value.
        dest.writeParcelable(getColor(), flags);
    }

    @Override
    public boolean equals(final Object o) {
        // The id is not compared, so two items with equal colors are equal whatever their ids,
        // including across subclasses that pass this instanceof check.
        if (o instanceof ColorOption) {
            final ColorOption other = (ColorOption) o;
            return color.equals(other.color);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return color.hashCode();
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_color;
    }

    public Color2 getColor() {
        return color;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
        return ColorViewHolder.class;
    }
}
