/*
 * Watercolor text design that centers its text, reports a fixed size, and gives every line the
 * same three watercolor row shapes whatever the line's kind. All three overrides return constants,
 * and the rest of the row layout is inherited from RobotoObviLix.
 */
package app.obvilix;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import textline.TextLine;

public final class WatercolorObviLix extends RobotoObviLix {
    /**
     * Three entries, with wolesbro listed twice, passed to the base constructor.
     */
    public static final List<String> watercolorFonts = kotlin.collections.CollectionsKt.listOf(new String[]{"imgly_font_permanent_marker", "imgly_font_wolesbro", "imgly_font_wolesbro"});
    public static final List<RowObviLix.RowType> watercolorShapes;

    public static final Parcelable.Creator<WatercolorObviLix> CREATOR;

    @Override
    public final Paint.Align getAlignment() {
        return Paint.Align.CENTER;
    }

    @Override
    public final List<RowObviLix.RowType> getRowTypes(TextLine line) {
        // The line is ignored, so every line gets the same three shapes.
        return watercolorShapes;
    }

    @Override
    public final boolean isFixedSize() {
        return true;
    }

    public WatercolorObviLix() {
        super("imgly_text_design_watercolor", watercolorFonts);
    }

    public WatercolorObviLix(Parcel parcel) {
        super(parcel);
    }

    static {
        CREATOR = new Parcelable.Creator<WatercolorObviLix>() {
            @Override
            public final WatercolorObviLix createFromParcel(Parcel source) {
                return new WatercolorObviLix(source);
            }

            @Override
            public final WatercolorObviLix[] newArray(int size) {
                return new WatercolorObviLix[size];
            }
        };
        watercolorShapes = kotlin.collections.CollectionsKt.listOf(new RowObviLix.RowType[]{RowObviLix.RowType.watercolor01, RowObviLix.RowType.watercolor02, RowObviLix.RowType.watercolor03});
    }

}
