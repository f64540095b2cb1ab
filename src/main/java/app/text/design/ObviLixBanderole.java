/*
 * Describes a banderole text-design background: an image, a font id, and insets given as fractions
 * of the image. Four presets are built at class initialization, each with its own freshly obtained
 * MultiRect. Instances move between components as Parcelables, and writeToParcel and CREATOR write
 * and read the same three fields in the same order. Equality and hashing cover all three fields.
 */
package app.text.design;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.transform.MultiRect;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import kotlin.jvm.internal.Intrinsics;

public final class ObviLixBanderole implements Parcelable {
    public final ImageSource image;
    public final String fontId;
    public final MultiRect relativeInsets;
    public static final ObviLixBanderole SMALL;
    public static final ObviLixBanderole BLACK;
    public static final ObviLixBanderole CELEBRATE_01;
    public static final ObviLixBanderole CELEBRATE_02;
    public static final Parcelable.Creator<ObviLixBanderole> CREATOR;

    @Override
    public final int hashCode() {
        // Combines the three field hashes with multiplier 31, matching the fields that equals
        // compares; the constructor does not check for nulls, and a null field throws here.
        int result = this.image.hashCode();
        result = result * 31 + this.fontId.hashCode();
        result = result * 31 + this.relativeInsets.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "ObviLixBanderole(image=" + this.image + ", fontId=" + this.fontId + ", relativeInsets=" + this.relativeInsets + ')';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The field order (image, font id, insets) must match createFromParcel, because a Parcel
        // is read back in sequence.
        dest.writeParcelable(this.image, 0);
        dest.writeString(this.fontId);
        dest.writeParcelable(this.relativeInsets, 0);
    }

    @Override
    public final int describeContents() {
        // Returning 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public ObviLixBanderole(ImageSource image, String fontId, MultiRect relativeInsets) {
        this.image = image;
        this.fontId = fontId;
        this.relativeInsets = relativeInsets;
    }

    static {
        ImageSource source = ImageSource.create(R.drawable.imgly_text_design_asset_banderole_small);
        Intrinsics.checkNotNullExpressionValue(source, "create(R.drawable.imgly_…gn_asset_banderole_small)");
        // Each preset gets its own new MultiRect, so no two presets share or change one insets
        // object.
        MultiRect insets = MultiRect.obtain();
        // This preset uses 0.05 for top and bottom and 0.2 for the sides; the black preset below
        // uses 0.05 on all four sides.
        insets.setTopClamped(0.05F);
        insets.setLeftClamped(0.2F);
        insets.setBottomClamped(0.05F);
        insets.setRightClamped(0.2F);
        // SMALL and BLACK share one font id, and both celebrate presets use another.
        SMALL = new ObviLixBanderole(source, "imgly_font_campton_bold", insets);
        source = ImageSource.create(R.drawable.imgly_text_design_asset_black_background);
        Intrinsics.checkNotNullExpressionValue(source, "create(R.drawable.imgly_…n_asset_black_background)");
        insets = MultiRect.obtain();
        insets.setTopClamped(0.05F);
        insets.setLeftClamped(0.05F);
        insets.setBottomClamped(0.05F);
        insets.setRightClamped(0.05F);
        BLACK = new ObviLixBanderole(source, "imgly_font_campton_bold", insets);
        source = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_01);
        Intrinsics.checkNotNullExpressionValue(source, "create(R.drawable.imgly_…esign_asset_celebrate_01)");
        insets = MultiRect.obtain();
        insets.setTopClamped(0.05F);
        insets.setLeftClamped(0.2F);
        insets.setBottomClamped(0.05F);
        insets.setRightClamped(0.2F);
        CELEBRATE_01 = new ObviLixBanderole(source, "imgly_font_rasa_500", insets);
        source = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_02);
        Intrinsics.checkNotNullExpressionValue(source, "create(R.drawable.imgly_…esign_asset_celebrate_02)");
        insets = MultiRect.obtain();
        insets.setTopClamped(0.05F);
        insets.setLeftClamped(0.2F);
        insets.setBottomClamped(0.05F);
        insets.setRightClamped(0.2F);
        CELEBRATE_02 = new ObviLixBanderole(source, "imgly_font_rasa_500", insets);
        CREATOR = new Parcelable.Creator() {
            @Override
            public Object createFromParcel(Parcel source) {
                Intrinsics.checkNotNullParameter(source, "source");
                // Reads with the class loader of ImageSource so that its Parcelable type can be
                // resolved.
                Parcelable parcelable = source.readParcelable(ImageSource.class.getClassLoader());
                // If the image, font id or insets is missing from the parcel, checkNotNull throws
                // rather than building a partial object.
                Intrinsics.checkNotNull(parcelable);
                ImageSource image = (ImageSource) parcelable;
                String fontId = source.readString();
                Intrinsics.checkNotNull(fontId);
                parcelable = source.readParcelable(MultiRect.class.getClassLoader());
                Intrinsics.checkNotNull(parcelable);
                MultiRect relativeInsets = (MultiRect) parcelable;
                return new ObviLixBanderole(image, fontId, relativeInsets);
            }

            @Override
            public Object[] newArray(int size) {
                // Creates a typed array so Parcel can fill arrays of this class.
                return new ObviLixBanderole[size];
            }
        };
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ObviLixBanderole)) {
            return false;
        } else {
            ObviLixBanderole other = (ObviLixBanderole) o;
            // Fields are compared in the same order that hashCode combines them, and the first
            // mismatch returns false.
            if (!Intrinsics.areEqual(this.image, other.image)) {
                return false;
            } else if (!Intrinsics.areEqual(this.fontId, other.fontId)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.relativeInsets, other.relativeInsets);
            }
        }
    }
}
