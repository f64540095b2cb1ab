/*
 * Crop option that differs from CropOption only in the list layout and the view holder used to
 * show it; identity, selection and parcelling all come from CropOption.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder;
import ui.recycler.SelectionListAdapter;

public final class CropMaskOption extends CropOption {
    public static final Parcelable.Creator<CropMaskOption> CREATOR = new Parcelable.Creator<CropMaskOption>() {
        @Override
        public final CropMaskOption createFromParcel(final Parcel in) {
            return new CropMaskOption(in);
        }

        @Override
        public final CropMaskOption[] newArray(final int size) {
            return new CropMaskOption[size];
        }
    };

    /**
     * The only constructor, so instances are created only from a Parcel.
     */
    public CropMaskOption(final Parcel in) {
        super(in);
    }

    @Override
    public final int getLayout() {
        return R.layout.imgly_list_item_crop_mask;
    }

    @Override
    public final Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
        return CropMaskViewHolder.class;
    }
}
