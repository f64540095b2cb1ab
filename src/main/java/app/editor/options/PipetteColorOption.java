/*
 * Color item for a color picked from the image. It wraps a PipetteColor whose colorValue field,
 * not the Color2 base value, drives the thumbnail, getColor, equality and hashing. pickX and pickY
 * hold the pick position and start at -1. It uses the pipette layout but the same ColorViewHolder
 * as plain colors.
 */
package app.editor.options;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.sticker.Color2;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ui.recycler.SelectionListAdapter;

public final class PipetteColorOption extends ColorOption {
    public static final Parcelable.Creator<PipetteColorOption> CREATOR = new Parcelable.Creator<PipetteColorOption>() {
        @Override
        public final PipetteColorOption createFromParcel(final Parcel in) {
            return new PipetteColorOption(in);
        }

        @Override
        public final PipetteColorOption[] newArray(final int size) {
            return new PipetteColorOption[size];
        }
    };

    /**
     * Field initializers run after the super constructor, so color is already set in both
     * constructors; the cast requires that color really is a PipetteColor, otherwise it throws
     * ClassCastException.
     */
    public PipetteColor pipetteColor = (PipetteColor) color; // Same object as this.color, typed as PipetteColor
    public float pickX = -1f;
    public float pickY = -1f;


    public PipetteColorOption() {
        // The title string resource is passed as the item id, and the color starts as a new
        // PipetteColor.
        super(R.string.pesdk_common_title_pipettableColor, new PipetteColor());
    }

    public PipetteColorOption(final Parcel in) {
        super(in);
    }

    @Override
    public final Color2 getColor() {
        // ColorOption.writeToParcel calls this method, so the PipetteColor is what gets parcelled.
        return pipetteColor;
    }

    @Override
    public final Bitmap getThumbnailBitmap() {
        return getThumbnailBitmap(1);
    }

    @Override
    public final Bitmap getThumbnailBitmap(final int size) {
        // Reads colorValue directly; with width and height of 1, only the first array entry is
        // used.
        final int w = pipetteColor.colorValue;
        return Bitmap.createBitmap(new int[]{w, w}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof PipetteColorOption) {
            final PipetteColorOption other = (PipetteColorOption) o;
            // Compares only the PipetteColor objects, so pick positions and ids are ignored.
            return pipetteColor.equals(other.pipetteColor);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return pipetteColor.hashCode();
    }

    @Override
    public final int getLayout() {
        return R.layout.imgly_list_item_color_pipette;
    }

    @Override
    public final Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
        return ColorViewHolder.class;
    }

    /**
     * Color2 whose reported value is its own colorValue field; the base is built with
     * Color.TRANSPARENT, and colorValue starts at 0.
     */
    public static final class PipetteColor extends Color2 {
        public static final Parcelable.Creator<PipetteColor> CREATOR = new Parcelable.Creator<PipetteColor>() {
            @Override
            public final PipetteColor createFromParcel(final Parcel in) {
                return new PipetteColor(in);
            }

            @Override
            public final PipetteColor[] newArray(final int size) {
                return new PipetteColor[size];
            }
        };
        public int colorValue;

        public PipetteColor() {
            super(Color.TRANSPARENT);
        }

        public PipetteColor(final Parcel in) {
            super(in);
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            // Both the base Color2 state and colorValue must match; the getClass check above means
            // a plain Color2 never equals a PipetteColor.
            if (!super.equals(o))
                return false;

            final PipetteColor that = (PipetteColor) o;
            return colorValue == that.colorValue;
        }

        @Override
        public final int getColorValue() {
            // Returns the picked value instead of the base value, so any caller of getColorValue
            // sees colorValue.
            return colorValue;
        }
    }
}
