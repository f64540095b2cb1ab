/*
 * List option for the brush tool, shown with the common option layout; parcelling adds nothing
 * beyond ListOption's state.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public class BrushOption extends ListOption {
    public static final Parcelable.Creator<BrushOption> CREATOR = new Parcelable.Creator<BrushOption>() {
        @Override
        public BrushOption createFromParcel(final Parcel source) {
            return new BrushOption(source);
        }

        @Override
        public BrushOption[] newArray(final int size) {
            return new BrushOption[size];
        }
    };

    public BrushOption() {
        // The no-argument form uses id 4 with the brush color label.
        super(4, R.string.pesdk_brush_button_color);
    }

    public BrushOption(final Parcel in) {
        super(in);
    }

    /**
     * Lets callers set any id, label and icon directly, bypassing the fixed id 4.
     */
    public BrushOption(final int id, final int labelRes, final ImageSource iconSource) {
        super(id, labelRes, iconSource);
    }

    @Override
    public final int getLayout() {
        return R.layout.imgly_list_item_option;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public boolean hasStaticThumbnail() {
        // BrushColorOption's thumbnail follows its color, so only instances of that subclass
        // report a non-static thumbnail.
        return !(this instanceof BrushColorOption);
    }

    @Override
    public boolean isSelectable() {
        // Only id 6 is excluded here; BrushColorOption overrides this and always returns false.
        return id != 6;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }
}
