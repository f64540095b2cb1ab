package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * The first entry of the aspect list: "imgly_crop_reset", which TransformToolPanel answers by
 * resetting the crop to the whole image, free of any fixed aspect.
 */
public class FreeAspectItem extends CropOption {

    public static final Parcelable.Creator<FreeAspectItem> CREATOR = new Parcelable.Creator<FreeAspectItem>() {
        @Override
        public FreeAspectItem createFromParcel(Parcel in) {
            return new FreeAspectItem(in);
        }

        @Override
        public FreeAspectItem[] newArray(int size) {
            return new FreeAspectItem[size];
        }
    };

    public FreeAspectItem() {
        super("imgly_crop_reset", R.string.pesdk_adjustments_button_reset, ImageSource.create(R.drawable.imgly_icon_reset));
    }

    public FreeAspectItem(Parcel in) {
        super(in);
    }
}
