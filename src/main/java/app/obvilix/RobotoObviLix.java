/*
 * Lays out each line as a left-aligned speech bubble image, choosing between two bubble presets
 * for each line and never squaring rows. sizeCache, a SeededRandom, picks the preset.
 * rowTypeCache, a ChanceRoll, sets alwaysVisible through isFixedSize. createLine calls
 * getAlignment, getRowTypes and isFixedSize, which are overridable hooks.
 */
package app.obvilix;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.editor2.CommonUtils;
import app.random.ChanceRoll;
import app.random.SeededRandom;
import app.text.layout.TextLayer;
import app.render.layer.ImageTextLayer;
import app.text3.ObviLixAttributes;
import textline.TextLine;

public class RobotoObviLix extends RowObviLix {
    public static final List<RowType> rowTypes = CommonUtils.listOf(
            RowType.speechBubbleSmall2,
            RowType.speechBubbleSmall
    );

    public static final Parcelable.Creator<RobotoObviLix> CREATOR = new Parcelable.Creator<RobotoObviLix>() {
        @Override
        public final RobotoObviLix createFromParcel(Parcel parcel) {
            return new RobotoObviLix(parcel);
        }

        @Override
        public final RobotoObviLix[] newArray(int size) {
            return new RobotoObviLix[size];
        }
    };

    /**
     * Read only through isFixedSize. The String constructor builds it as ChanceRoll(1, 1) and the
     * Parcel constructor as ChanceRoll(0, 0, 3, null).
     */
    public final ChanceRoll rowTypeCache;

    /**
     * Picks the row type from getRowTypes; it does not pick a size.
     */
    public final SeededRandom sizeCache;

    public final static List<String> fontNames = CommonUtils.listOf(
            "imgly_font_roboto_black",
            "imgly_font_roboto_light",
            "imgly_font_roboto_black_italic",
            "imgly_font_roboto_light_italic"
    );

    public RobotoObviLix(String str, List<String> fonts) {
        super(str, fonts);
        ChanceRoll roll = new ChanceRoll(1, 1);
        pool.add(roll);
        this.rowTypeCache = roll;
        SeededRandom random = new SeededRandom(0L, 1, null);
        pool.add(random);
        this.sizeCache = random;
    }

    public RobotoObviLix(Parcel parcel) {
        super(parcel);
        ChanceRoll roll = new ChanceRoll(0, 0, 3, null);
        pool.add(roll);
        this.rowTypeCache = roll;
        SeededRandom random = new SeededRandom(0L, 1, null);
        pool.add(random);
        this.sizeCache = random;
    }

    @Override
    public final boolean usesBoxHeight() {
        return false;
    }

    public Paint.Align getAlignment() {
        return Paint.Align.LEFT;
    }

    /**
     * Ignores words and returns the two bubble presets; an override may return a list that depends
     * on the line.
     */
    public List<RowType> getRowTypes(TextLine words) {
        return rowTypes;
    }

    public boolean isFixedSize() {
        return rowTypeCache.roll();
    }

    @Override
    public final TextLayer createLine(TextLine words, int lineNumber, float verticalAlignmentOffset, ObviLixAttributes attributes) {
        final RowType rowType = this.sizeCache.pick(getRowTypes(words));
        attributes.setAlignment(getAlignment());
        attributes.lineSpacing = 0.9f;

        // The minimum height is the preset ratio times verticalAlignmentOffset. With an offset of
        // 100, speechBubbleSmall (ratio 0.7, defaults 12) gives 70, while speechBubbleSmall2
        // (defaults 6, where bit 2 clears the ratio) gives 0.
        final ImageTextLayer textLayer = new ImageTextLayer(
                words, verticalAlignmentOffset, attributes, rowType.image,
                rowType.scaledInsets(verticalAlignmentOffset), rowType.capInsets,
                rowType.sizeToFitContent, 1.0f,
                rowType.minimumHeightRatio * verticalAlignmentOffset, true, 128
        );
        textLayer.alwaysVisible = isFixedSize();
        return textLayer;
    }
}
