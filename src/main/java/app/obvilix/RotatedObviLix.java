/*
 * Uppercase design in one bold font that places its lines between two rectangle drawables, one
 * above and one below, each with a punctuation style picked from four. createLine builds each line
 * as a FittedTextLayer with negative line spacing. layoutLines wraps the base result with the two
 * drawables. Both constructors register lineTypePool, which supplies the drawable styles, in the
 * inherited pool.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.placeholder.PunctuatedRectDrawable;
import app.random.ArrayPicker;
import app.text.layout.FittedTextLayer;
import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import app.transform.MultiRect;
import textline.TextLine;

public final class RotatedObviLix extends BaseObviLix {
    /**
     * Picks among the four types that RotatedShapeSupplier returns.
     */
    public ArrayPicker<PunctuatedRectDrawable.PunctuationType> lineTypePool;
    public static final List<String> rotatedFonts = kotlin.collections.CollectionsKt.listOf("imgly_font_campton_bold");

    public static final Parcelable.Creator<RotatedObviLix> CREATOR;

    @Override
    public final TextLayer createLine(TextLine line, int index, float width, ObviLixAttributes attributes) {
        TextLayer layer = new FittedTextLayer(line, width, attributes);
        // Set on the layer itself, separately from the design's lineSpacing that the constructor
        // sets.
        layer.lineSpacing = -0.1F;
        return layer;
    }

    @Override
    public final List<TextLayer> layoutLines(ArrayList<TextLine> lines, float width) {
        List<TextLayer> instances = super.layoutLines(lines, width);
        // The top and bottom styles are picked separately.
        PunctuatedRectDrawable.PunctuationType type0 = this.lineTypePool.pick();
        PunctuatedRectDrawable.PunctuationType type1 = this.lineTypePool.pick();
        // Each drawable spans the full width, takes 30 and -0.1 as its next two arguments, and is
        // laid out before insertion.
        TextLayer drawable = new PunctuatedRectDrawable(width, 30.0F, -0.1F, type0);
        drawable.relayout();
        TextLayer descriptor0 = drawable;
        drawable = new PunctuatedRectDrawable(width, 30.0F, -0.1F, type1);
        drawable.relayout();
        TextLayer descriptor1 = drawable;
        // The cast requires super.layoutLines to return an ArrayList; index 0 puts the first
        // drawable above the lines, and add() puts the second below them.
        ArrayList<TextLayer> layers = (ArrayList<TextLayer>) instances;
        layers.add(0, descriptor0);
        layers.add(descriptor1);
        return instances;
    }

    @Override
    public final String normalizeText(String text) {
        String normalized = super.normalizeText(text).toUpperCase();
        return normalized;
    }

    public RotatedObviLix() {
        super("imgly_text_design_rotated", rotatedFonts);
        // About 1/120; of the four bounds only the top one is non-zero, at 0.1.
        this.lineSpacing = 0.008333334F;
        MultiRect rect = this.bounds;
        rect.setTopClamped(0.1F);
        rect.setLeftClamped(0.0F);
        rect.setBottomClamped(0.0F);
        rect.setRightClamped(0.0F);
        ArrayPicker<PunctuatedRectDrawable.PunctuationType> picker = new ArrayPicker<>(RotatedShapeSupplier.INSTANCE);
        this.pool.add(picker);
        this.lineTypePool = picker;
    }

    /**
     * Restoring from a Parcel repeats the default constructor's spacing, bounds and picker setup.
     */
    public RotatedObviLix(Parcel parcel) {
        super(parcel);
        this.lineSpacing = 0.008333334F;
        MultiRect rect = this.bounds;
        rect.setTopClamped(0.1F);
        rect.setLeftClamped(0.0F);
        rect.setBottomClamped(0.0F);
        rect.setRightClamped(0.0F);
        ArrayPicker<PunctuatedRectDrawable.PunctuationType> picker = new ArrayPicker<>(RotatedShapeSupplier.INSTANCE);
        this.pool.add(picker);
        this.lineTypePool = picker;
    }

    static {
        CREATOR = new Parcelable.Creator<RotatedObviLix>() {
            @Override
            public final RotatedObviLix createFromParcel(Parcel source) {
                return new RotatedObviLix(source);
            }

            @Override
            public final RotatedObviLix[] newArray(int size) {
                return new RotatedObviLix[size];
            }
        };
    }


}
