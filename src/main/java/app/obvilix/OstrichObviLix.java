/*
 * Uses one font, drawn from its font list, for every line of a layout. It replaces every banderole
 * request with plain fitted text. The font is picked at the start of each createLayout call and
 * stored in a field that fontFor returns for all lines.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.editor2.CommonUtils;
import app.sticker.Font;
import app.text.design.ObviLixBlock;
import app.text.layout.FittedTextLayer;
import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import textline.TextLine;

/**
 * Text design with the Ostrich Sans fonts, one font per layout and no banderoles.
 */
public final class OstrichObviLix extends BanderoleObviLix {
    /**
     * Default fonts for this text design
     */
    public static final List<String> DEFAULT_FONTS2 = CommonUtils.listOf(
            "imgly_font_ostrich_sans_heavy",
            "imgly_font_ostrich_sans_bold",
            "imgly_font_ostrich_sans_black"
    );

    public OstrichObviLix() {
        super(
                "imgly_text_design_blocks_condensed",
                DEFAULT_FONTS2,
                BanderoleObviLix.DEFAULT_BANDEROLES
        );

        // This default is used until createLayout picks a font.
        font = Font.DEFAULT;
    }

    public Font font;


    /**
     * Plain fitted text, so the banderole paths in the parent never show an image and never set
     * useMask.
     */
    @Override
    public final TextLayer createBanderoleLine(TextLine words, BanderoleObviLix.MaskMode maskMode, float width, ObviLixAttributes attributes) {
        return new FittedTextLayer(words, width, attributes);
    }

    @Override
    public final ObviLixBlock createLayout(String rawText) {
        // Picked once per layout, before any line is built, so all lines in a layout share it.
        font = defaultFont.pick();

        return super.createLayout(rawText);
    }

    @Override
    public final Font fontFor(int index, TextLine line) {
        return font;
    }

    public static final Parcelable.Creator<OstrichObviLix> CREATOR = new Parcelable.Creator<OstrichObviLix>() {
        @Override
        public OstrichObviLix createFromParcel(Parcel source) {
            return new OstrichObviLix(source);
        }

        @Override
        public OstrichObviLix[] newArray(int size) {
            return new OstrichObviLix[size];
        }
    };

    public OstrichObviLix(Parcel parcel) {
        super(parcel);

        // The chosen font is not written to the parcel, so a restored design uses the default
        // until its next layout.
        font = Font.DEFAULT;
    }
}
