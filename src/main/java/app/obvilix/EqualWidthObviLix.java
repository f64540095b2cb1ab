/*
 * Narrows MixedFontObviLix to a design that lists only the ultra font, resets its inset bounds to
 * zero and draws no background decoration. The uppercase text, line spacing, font choice and
 * fitted line layers all come from the parent.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import obvilix.ObviLixRenderer;
import app.editor2.CommonUtils;

/**
 * Variant of MixedFontObviLix that uses only the ultra font, with zero bounds and no
 * decoration.
 */
public final class EqualWidthObviLix extends MixedFontObviLix {
    public static final List<String> fontNames2 = CommonUtils.listOfOne(
            "imgly_font_ultra"
    );

    public static final Parcelable.Creator<EqualWidthObviLix> CREATOR = new Parcelable.Creator<EqualWidthObviLix>() {
        @Override
        public final EqualWidthObviLix createFromParcel(Parcel source) {
            return new EqualWidthObviLix(source);
        }

        @Override
        public final EqualWidthObviLix[] newArray(int size) {
            return new EqualWidthObviLix[size];
        }
    };


    public EqualWidthObviLix() {
        super("imgly_text_design_" + "equal_width_fat", fontNames2);
        // This must run after the super constructor, which sets every side to 0.1. It sets all
        // four sides back to zero.
        this.bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
    }

    public EqualWidthObviLix(Parcel parcel) {
        super(parcel);
        this.bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public final ObviLixRenderer getDecoration() {
        // Returning null means no decoration is drawn, even though the parent still registers its
        // ImageObviLix picker.
        return null;
    }
}
