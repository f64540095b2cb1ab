/*
 * Lays out each line as a centered badge image in the single campton bold font, and makes every
 * row layer square. A ListPicker fed by MaskedBadgeRowsProvider chooses one of the four badge
 * presets for each line. A ChanceRoll decides whether the layer is always visible. Both
 * constructors add these two randomizers to pool in the same order. Normalized text, mergeLines
 * and the squaring of the first layer are inherited from RowObviLix.
 */
package app.obvilix;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.text.design.LayoutSize;
import app.text.layout.TextLayer;
import app.render.layer.ImageTextLayer;
import app.text3.ObviLixAttributes;
import textline.TextLine;

public final class MaskedBadgeObviLix extends RowObviLix {

    public static final Parcelable.Creator<MaskedBadgeObviLix> CREATOR;

    public static final List<RowObviLix.RowType> rowTypes;

    public final static List<String> fontNames3;

    /**
     * Chooses the badge preset for each createLine call from rowTypes, which it reads through
     * MaskedBadgeRowsProvider.
     */
    public final app.random.ListPicker<RowObviLix.RowType> rowTypeCache;

    /**
     * Its only use is to set alwaysVisible in createLine; it does not set any size.
     */
    public final app.random.ChanceRoll sizeCache;

    public MaskedBadgeObviLix() {
        super("imgly_text_design_" + "masked_badge", fontNames3);
        app.random.ListPicker<RowObviLix.RowType> rowTypePicker = new app.random.ListPicker<>(MaskedBadgeRowsProvider.INSTANCE);
        pool.add(rowTypePicker);
        this.rowTypeCache = rowTypePicker;
        app.random.ChanceRoll sizeRoll = new app.random.ChanceRoll(0, 0, 3, null);
        pool.add(sizeRoll);
        this.sizeCache = sizeRoll;
    }

    static {
        fontNames3 = app.editor2.CommonUtils.listOfOne(
                "imgly_font_campton_bold"
        );
        CREATOR = new Parcelable.Creator<MaskedBadgeObviLix>() {
            @Override
            public final MaskedBadgeObviLix createFromParcel(Parcel source) {
                return new MaskedBadgeObviLix(source);
            }

            @Override
            public final MaskedBadgeObviLix[] newArray(int size) {
                return new MaskedBadgeObviLix[size];
            }
        };
        rowTypes = app.editor2.CommonUtils.listOf(
                RowType.badge1,
                RowType.badge2,
                RowType.badge3,
                RowType.badge4
        );
    }

    public MaskedBadgeObviLix(Parcel parcel) {
        super(parcel);
        app.random.ListPicker<RowObviLix.RowType> rowTypePicker = new app.random.ListPicker<>(MaskedBadgeRowsProvider.INSTANCE);
        pool.add(rowTypePicker);
        this.rowTypeCache = rowTypePicker;
        app.random.ChanceRoll sizeRoll = new app.random.ChanceRoll(0, 0, 3, null);
        pool.add(sizeRoll);
        this.sizeCache = sizeRoll;
    }

    @Override
    public final TextLayer createLine(
            TextLine words, int lineNumber, float verticalAlignmentOffset,
            ObviLixAttributes attributes
    ) {
        final RowType rowType = (RowType) this.rowTypeCache.pick();
        attributes.setAlignment(Paint.Align.CENTER);

        // Passes a fixed false where RobotoObviLix passes rowType.sizeToFitContent, and passes no
        // minimum height. The badge presets were built with defaults 14, so their cap insets are
        // an empty Rect.
        final ImageTextLayer textLayer = new ImageTextLayer(
                words, verticalAlignmentOffset, attributes, rowType.image, rowType.scaledInsets(verticalAlignmentOffset), rowType.capInsets, false, 0.9f, 0.0f,
                false, 3456
        );
        LayoutSize bounds = textLayer.bounds;
        // Makes the layer square: a width of 180 gives a height of 180 whatever the text height.
        // The inherited layoutLines repeats this for the first layer, because usesBoxHeight stays
        // true here.
        bounds.height = bounds.width;

        textLayer.alwaysVisible = sizeCache.roll();
        return textLayer;
    }
}
