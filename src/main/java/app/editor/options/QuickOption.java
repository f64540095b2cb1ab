/*
 * List option whose label and icon both come from an int id through two static lookups. labelRes
 * accepts ids 0 to 5 and throws for any other. iconRes never throws: it gives the add, delete and
 * invert icons for 5, 2 and 0, and the to-front icon for every other id. Parcelling adds nothing
 * beyond ListOption.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * ListOption for the text design tool
 */
public class QuickOption extends ListOption {

    public static final Parcelable.Creator<QuickOption> CREATOR = new Parcelable.Creator<QuickOption>() {
        @Override
        public final QuickOption createFromParcel(final Parcel in) {
            return new QuickOption(in);
        }

        @Override
        public final QuickOption[] newArray(final int size) {
            return new QuickOption[size];
        }
    };

    public QuickOption(final int id) {
        // Java evaluates arguments left to right, so labelRes runs first, and an unsupported id
        // throws RuntimeException before any ImageSource is created.
        super(id, labelRes(id), ImageSource.create(iconRes(id)));
    }

    public QuickOption(final Parcel in) {
        super(in);
    }

    private static int labelRes(final int id) {
        switch (id) {
            case 5:
                return R.string.pesdk_obviLix_button_add;
            case 1:
                return R.string.pesdk_obviLix_button_bringToFront;
            case 2:
                return R.string.pesdk_obviLix_button_delete;
            case 0:
                return R.string.pesdk_obviLix_button_invert;

            case 3:
                return R.string.pesdk_common_button_undo;
            case 4:
                return R.string.pesdk_common_button_redo;
            default:
                throw new RuntimeException();
        }
    }

    private static int iconRes(final int id) {
        switch (id) {
            case 5:
                return R.drawable.imgly_icon_add;
            case 2:
                return R.drawable.imgly_icon_delete;
            case 0:
                // The same drawable that ObviLixInvertOption uses as its disabled icon.
                return R.drawable.imgly_icon_option_text_design_inverted_disabled;
            default:
                // Ids 1, 3 and 4 (bring to front, undo, redo) all land here and share this icon.
                return R.drawable.imgly_icon_to_front;
        }
    }

    @Override
    public final int getLayout() {
        // Final, so subclasses such as ObviLixInvertOption share this layout.
        return R.layout.imgly_list_item_quick_option;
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
