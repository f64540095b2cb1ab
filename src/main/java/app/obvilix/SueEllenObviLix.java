/*
 * Lays out the text with one font, turns every banderole request into plain fitted text, and
 * frames the text layers with two decorative drawables. One drawable goes before the first text
 * layer and one after the last. Both are sized from the layout width.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.editor2.CommonUtils;
import app.placeholder.PunctuatedRectDrawable;
import app.text.layout.FittedTextLayer;
import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import textline.TextLine;

/**
 * Text design that adds a decorative line above and below the text.
 */
public class SueEllenObviLix extends BanderoleObviLix {
    /**
     * Default fonts of this obvilix
     */
    public static final List<String> DEFAULT_FONTS3 = CommonUtils.listOfOne("imgly_font_sue_ellen_francisco");

    public SueEllenObviLix() {
        super("imgly_text_design_blocks_light", DEFAULT_FONTS3, DEFAULT_BANDEROLES);
    }

    /**
     * Every banderole request becomes fitted text, so useMask is never set.
     */
    @Override
    public final TextLayer createBanderoleLine(TextLine word, BanderoleObviLix.MaskMode maskMode, float width, ObviLixAttributes attributes) {
        return new FittedTextLayer(word, width, attributes);
    }

    @Override
    public List<TextLayer> layoutLines(ArrayList<TextLine> parts, float width) {
        List<TextLayer> layout = super.layoutLines(parts, width);
        // Full width, with 0.032 × width as the second size (32 at width 1000). The drawable
        // placed after the text uses 0.08 × width.
        TextLayer starLineTopLayout = new PunctuatedRectDrawable(
                width,
                0.032f * width,
                0.0f,
                PunctuatedRectDrawable.PunctuationType.longLine
        );

        starLineTopLayout.relayout();
        TextLayer starLineTopLayout2 = new PunctuatedRectDrawable(
                width,
                0.08f * width,
                0.0f,
                PunctuatedRectDrawable.PunctuationType.longAndShortLine
        );

        starLineTopLayout2.relayout();
        // The cast relies on the base returning an ArrayList. add at index 0 places the first
        // drawable before the text layers, and the plain add appends the second after them.
        ArrayList<TextLayer> text = (ArrayList<TextLayer>) layout;
        text.add(0, starLineTopLayout);
        text.add(starLineTopLayout2);

        return layout;
    }

    public SueEllenObviLix(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<SueEllenObviLix> CREATOR = new Parcelable.Creator<SueEllenObviLix>() {
        @Override
        public SueEllenObviLix createFromParcel(Parcel source) {
            return new SueEllenObviLix(source);
        }

        @Override
        public SueEllenObviLix[] newArray(int size) {
            return new SueEllenObviLix[size];
        }
    };
}
