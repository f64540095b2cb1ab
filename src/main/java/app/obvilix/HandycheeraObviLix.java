/*
 * Lays out text with fewer, longer lines than the base and assigns fonts by cycling through them
 * in line order. Line count is the base square-root count scaled by 0.7, capped by text length,
 * and each line is built as plain fitted text, with a case change for two fonts. createLayout sets
 * its own line spacing before delegating.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.editor2.CommonUtils;
import app.sticker.Font;
import app.text.design.ObviLixBanderole;
import app.text.design.ObviLixBlock;
import app.text.layout.FittedTextLayer;
import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import textline.TextLine;

/**
 * Text design that cycles through its fonts line by line.
 */
public class HandycheeraObviLix extends BanderoleObviLix{
    /**
     * Default fonts of this text design
     */
    public static final List<String> DEFAULT_FONTS4 = CommonUtils.listOf("imgly_font_handycheera_regular","imgly_font_rasa_regular");

    /**
     * These banderoles reach CelebrateSimpleObviLix through its constructor.
     */
    public static final List<ObviLixBanderole> DEFAULT_BANDEROLES2 = CommonUtils.listOf(
            ObviLixBanderole.CELEBRATE_01,
            ObviLixBanderole.CELEBRATE_02
    );

    @Override
    public final ObviLixBlock createLayout(String rawText) {
        // Set on each layout, replacing the spacing set by the BanderoleObviLix constructors.
        lineSpacing = 0.033333335f;
        return super.createLayout(rawText);
    }

    @Override
    public final int maxLineCount(TextLine orderedWords) {
        // Caps the lines at one per five units of length, with at least one: a length of 23 allows
        // 4 lines.
        return Math.max(orderedWords.length() / 5, 1);
    }

    @Override
    public final int lineCount(TextLine orderedWords) {
        // The base count scaled by 0.7 and truncated, with at least one: 9 words give 3 × 0.7,
        // truncated to 2, and 4 words give 1.
        return Math.max((int) ((int) Math.ceil(Math.sqrt(orderedWords.size())) * 0.7f), 1);
    }

    @Override
    public TextLayer createLine(TextLine parts, int index, float width, ObviLixAttributes attributes) {
        // The text arrives uppercased by normalizeText. For the two listed fonts the line goes
        // through changeCase, and other fonts keep it as is. This path never builds a banderole.
        String fontId = attributes.font.getId();
        TextLine modifiedPart = "imgly_font_handycheera_regular".equals(fontId) || "imgly_font_amberlight".equals(fontId)
                ? parts.changeCase()
                : parts;

        return new FittedTextLayer(modifiedPart, width, attributes);
    }

    @Override
    public final Font fontFor(int index, TextLine line) {
        Font[] font = this.getFonts();
        return font[index % font.length];
    }

    public HandycheeraObviLix(Parcel parcel) {
        super(parcel);

        bounds.set(0f, 0f, 0f, 0f);
    }

    public HandycheeraObviLix(String serializationName, List<String> fonts, List<ObviLixBanderole> banderoles) {
        super(serializationName, fonts, banderoles);

        bounds.set(0f, 0f, 0f, 0f);
    }

    public static final Parcelable.Creator<HandycheeraObviLix> CREATOR = new Parcelable.Creator<HandycheeraObviLix>() {
        @Override
        public HandycheeraObviLix createFromParcel(Parcel source) {
            return new HandycheeraObviLix(source);
        }

        @Override
        public HandycheeraObviLix[] newArray(int size) {
            return new HandycheeraObviLix[size];
        }
    };
}
