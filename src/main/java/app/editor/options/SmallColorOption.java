/*
 * ColorOption drawn with the design-color layout and SmallColorViewHolder; color, thumbnail,
 * equality and parcelling all come from ColorOption.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.sticker.Color2;
import ly.img.android.pesdk.ui.viewholder.SmallColorViewHolder;
import ui.recycler.SelectionListAdapter;

/**
 * Because equals is inherited and tests instanceof ColorOption, a SmallColorOption equals a plain
 * ColorOption that holds an equal color.
 */
public final class SmallColorOption extends ColorOption {
    public static final Parcelable.Creator<SmallColorOption> CREATOR = new Parcelable.Creator<SmallColorOption>() {
        @Override
        public final SmallColorOption createFromParcel(final Parcel in) {
            return new SmallColorOption(in);
        }

        @Override
        public final SmallColorOption[] newArray(final int size) {
            return new SmallColorOption[size];
        }
    };

    public SmallColorOption(final int id, final Color2 color) {
        // The id and color are stored by ColorOption; this class adds no fields.
        super(id, color);
    }

    public SmallColorOption(final Parcel in) {
        super(in);
    }

    @Override
    public final int getLayout() {
        return R.layout.imgly_design_color_item;
    }

    @Override
    public final Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
        return SmallColorViewHolder.class;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }
}
