/*
 * Text-alignment option whose thumbnail is the icon for the current Paint.Align value. The
 * constructor builds one ImageSource per alignment and stores each at its alignment's ordinal, so
 * finding the thumbnail is a plain array index. Parcelling writes the base state, then the
 * alignment ordinal (-1 when there is none), then the icon array. The Parcel constructor reads
 * them back in that same order.
 */
package app.editor.options;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class AlignmentOption extends IconOption {
    public static final Parcelable.Creator<AlignmentOption> CREATOR = new Parcelable.Creator<AlignmentOption>() {
        @Override
        public final AlignmentOption createFromParcel(final Parcel in) {
            return new AlignmentOption(in);
        }

        @Override
        public final AlignmentOption[] newArray(final int size) {
            return new AlignmentOption[size];
        }
    };
    /**
     * Current alignment; it is null after unparcelling when -1 was written.
     */
    public Paint.Align alignment;
    public ImageSource[] alignIcons;

    /**
     * Creates an option for the text alignment.
     *
     * @param selection The selected {@link Paint.Align}
     */
    public AlignmentOption(final Paint.Align selection) {
        super(5);

        this.alignment = selection;

        // Sized by the enum's length so every ordinal has a slot, which gives three slots for
        // LEFT, CENTER and RIGHT.
        alignIcons = new ImageSource[Paint.Align.values().length];

        for (final Paint.Align v : Paint.Align.values()) {
            final int iconId;
            switch (v) {
                case LEFT:
                    iconId = R.drawable.imgly_icon_option_align_left_normal;
                    break;
                case RIGHT:
                    iconId = R.drawable.imgly_icon_option_align_right_normal;
                    break;
                case CENTER:
                    iconId = R.drawable.imgly_icon_option_align_center_normal;
                    break;
                default:
                    // Reached only if Paint.Align has a constant this switch lacks, in which case
                    // construction fails instead of leaving a slot empty.
                    throw new RuntimeException("Unsupported align");
            }
            alignIcons[v.ordinal()] = ImageSource.create(iconId);
        }
    }

    public AlignmentOption(final Parcel in) {
        super(in);
        final int alignIndex = in.readInt();
        // -1 maps back to null, and any other value indexes values(); for example, 1 gives CENTER.
        alignment = alignIndex == -1 ? null : Paint.Align.values()[alignIndex];

        alignIcons = in.createTypedArray(ImageSource.CREATOR);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final Bitmap getThumbnailBitmap(final int tryNumber) {
        // tryNumber is ignored; the icon is taken from the slot at the current alignment's
        // ordinal.
        return alignIcons[alignment.ordinal()].getBitmap();
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Must stay between super.writeToParcel and the icon array to match the read order in the
        // Parcel constructor.
        dest.writeInt(alignment == null ? -1 : alignment.ordinal());
        dest.writeTypedArray(alignIcons, flags);
    }

}
