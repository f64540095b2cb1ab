/*
 * List option for the sticker tool whose label and icon come from an int id through two static
 * switches. Each switch throws for an id it lacks, and labelRes runs before iconRes, so only ids
 * present in both can be constructed: 0 to 7, 10 to 14, and 16. Only four ids are selectable, and
 * instances of StickerColorOption report a non-static thumbnail.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * ListOption for the sticker tool
 */
public class StickerOption extends ListOption {

    public static final Parcelable.Creator<StickerOption> CREATOR = new Parcelable.Creator<StickerOption>() {
        @Override
        public final StickerOption createFromParcel(final Parcel in) {
            return new StickerOption(in);
        }

        @Override
        public final StickerOption[] newArray(final int size) {
            return new StickerOption[size];
        }
    };

    public StickerOption(final int id) {
        // labelRes is evaluated first, so an id missing from its switch throws a message that
        // includes the id; an id missing only from iconRes, such as 8 or 9, throws afterwards with
        // a message that does not include it.
        super(id, labelRes(id), ImageSource.create(iconRes(id)));
    }

    public StickerOption(final Parcel in) {
        super(in);
    }

    private static int labelRes(final int id) {
        switch (id) {
            case 0:
                return R.string.pesdk_sticker_button_add;
            case 1:
            // Ids 1 and 2 share the color label, and they share the same icon in iconRes.
            case 2:
                return R.string.pesdk_sticker_button_color;
            case 3:
                return R.string.pesdk_sticker_button_flipH;
            case 4:
                return R.string.pesdk_sticker_button_flipV;
            case 5:
                return R.string.pesdk_sticker_button_straighten;
            case 7:
                return R.string.pesdk_sticker_button_delete;
            case 6:
                return R.string.pesdk_sticker_button_bringToFront;
            case 9:
                return R.string.pesdk_common_button_undo;
            case 8:
                return R.string.pesdk_common_button_redo;
            case 14:
                return R.string.pesdk_sticker_button_replace;
            case 12:
                return R.string.pesdk_sticker_button_brightness;
            case 10:
                return R.string.pesdk_sticker_button_contrast;
            case 11:
                return R.string.pesdk_sticker_button_saturation;
            case 13:
                return R.string.pesdk_sticker_button_opacity;
            case 16:
                return R.string.pesdk_sticker_button_duration;
            default:
                // Reached for 15, for negative ids and for any id above 16.
                throw new RuntimeException("Option not supported id:" + id);
        }
    }

    private static int iconRes(final int id) {
        switch (id) {
            case 0:
                return R.drawable.imgly_icon_add;
            case 1:
            case 2:
                return R.drawable.imgly_icon_default_color_bg;
            case 3:
                return R.drawable.imgly_icon_option_flip_horizontal;
            case 4:
                return R.drawable.imgly_icon_option_flip_vertical;
            case 5:
                return R.drawable.imgly_icon_straighten;
            case 7:
                return R.drawable.imgly_icon_delete;
            case 6:
                return R.drawable.imgly_icon_to_front;
            case 14:
                return R.drawable.imgly_icon_replace;
            case 13:
                return R.drawable.imgly_icon_option_opacity;
            case 12:
                return R.drawable.imgly_icon_option_sticker_brightness;
            case 10:
                return R.drawable.imgly_icon_option_sticker_contrast;
            case 11:
                return R.drawable.imgly_icon_option_sticker_saturation;
            case 16:
                return R.drawable.imgly_icon_option_sprite_duration;
            default:
                // Reached for 8, 9 and 15 as well as for out-of-range ids, even though labelRes
                // maps 8 and 9.
                throw new RuntimeException("Option not supported");
        }
    }

    @Override
    public final int getLayout() {
        // Final, so StickerColorOption uses this same list layout.
        return R.layout.imgly_list_item_option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public boolean hasStaticThumbnail() {
        // StickerColorOption draws its thumbnail from a color index, so its instances report false
        // and all other instances report true.
        return !(this instanceof StickerColorOption);
    }

    /**
     * Final, so subclasses including StickerColorOption cannot change which ids are selectable;
     * any id outside the four returns false.
     */
    @Override
    public final boolean isSelectable() {
        // Only the slider options (brightness, contrast, saturation, opacity) stay selected
        switch (id) {
            case 12:
            case 10:
            case 11:
            case 13:
                return true;
        }
        return false;
    }
}
