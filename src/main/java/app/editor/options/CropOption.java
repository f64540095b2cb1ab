package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import assets.AssetCollection;
import app.sticker.NamedColor;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.CropViewHolder;
import ui.recycler.SelectionListAdapter;

public class CropOption extends IdentifiedItem {

    public static final Parcelable.Creator<CropOption> CREATOR = new Parcelable.Creator<CropOption>() {
        @Override
        public final CropOption createFromParcel(final Parcel in) {
            return new CropOption(in);
        }

        @Override
        public final CropOption[] newArray(final int size) {
            return new CropOption[size];
        }
    };

    public CropOption(final String id) {
        // No name and no thumbnail. resolveName can fill in the name later from the assets.
        super(id, null, null);
    }

    public CropOption() {
        // The free crop, with no fixed ratio.
        super("imgly_crop_free", R.string.pesdk_transform_button_freeCrop);
    }

    // Creates the crop with the given id and title
    public CropOption(final String id, final int titleId) {
        super(id, titleId);
    }

    public CropOption(final String id, final int titleId, final ImageSource thumbnail) {
        super(id, titleId, thumbnail);
    }

    public CropOption(final Parcel in) {
        super(in);
    }

    /**
     * Returns the name of the crop. If no name is set yet, it is built from the matching asset.
     *
     * @param themes All crop assets available.
     * @return The name of the crop
     */
    public String resolveName(final AssetCollection<NamedColor> themes) {
        // Resolved at most once: after a name is set, later calls return it even if the assets
        // change. If lookup finds nothing, null is returned and the next call tries again.
        if (getName() == null) {
            final NamedColor crop = lookup(themes);
            if (crop != null) {
                // For example, name "Square" and displayName "1:1" give "Square : 1:1".
                setName(crop.name + " : " + crop.displayName);
            }
        }
        return super.getName();
    }

    @Override
    public int getLayout() {
        return R.layout.imgly_list_item_crop;
    }

    @Override
    public boolean isSelectable() {
        // Only the reset item (FreeAspectItem) is excluded; CropMaskOption stays selectable.
        return !(this instanceof FreeAspectItem);
    }

    @Override
    public Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
        return CropViewHolder.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }
}
