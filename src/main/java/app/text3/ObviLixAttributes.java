/*
 * Text style value holding font, tint and text colors, alignment and line spacing, with equals,
 * hashCode and toString built over all five fields. The constructor fills each field from
 * defaultsMask bits, and DEFAULT is built with every one of those bits set.
 */
package app.text3;

import android.graphics.Paint.Align;

import app.sticker.Font;


import kotlin.jvm.internal.Intrinsics;

public final class ObviLixAttributes {

    public Font font;

    public int tintColor;

    public int textColor;

    public Align alignment;

    public float lineSpacing;

    public final void setAlignment(Align alignment) {
        // Rejects null, so hashCode can call alignment.hashCode() after a set.
        Intrinsics.checkNotNullParameter(alignment, "<set-?>");
        this.alignment = alignment;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ObviLixAttributes)) {
            return false;
        } else {
            ObviLixAttributes other = (ObviLixAttributes) obj;
            if (!Intrinsics.areEqual(font, other.font)) {
                return false;
            } else if (tintColor != other.tintColor) {
                return false;
            } else if (textColor != other.textColor) {
                return false;
            } else if (alignment != other.alignment) {
                return false;
            } else {
                // Compared as boxed Float, so NaN equals NaN and 0.0 differs from -0.0, matching
                // Float.hashCode below.
                return Intrinsics.areEqual((Object) lineSpacing, other.lineSpacing);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals; font and alignment must be non-null here.
        int result = font.hashCode() * 31;
        result = (result + tintColor) * 31;
        result = (result + textColor) * 31;
        result = (result + alignment.hashCode()) * 31;
        return Float.hashCode(lineSpacing) + result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ObviLixAttributes(font=");
        builder.append(font);
        builder.append(", tintColor=");
        builder.append(tintColor);
        builder.append(", textColor=");
        builder.append(textColor);
        builder.append(", alignment=");
        builder.append(alignment);
        builder.append(", lineSpacing=");
        builder.append(lineSpacing);
        builder.append(')');
        return builder.toString();
    }

    // Each set bit in defaultsMask switches one attribute to its default value.
    public ObviLixAttributes(
            Font font,
            Align alignment,
            int defaultsMask
    ) {
        int textColor = 0;
        int tintColor;
        // Bit 2 gives a tint of -1, else 0. Bit 4 then copies the tint, so the text color is -1
        // only when both bits are set.
        if ((defaultsMask & 2) != 0) {
            tintColor = -1;
        } else {
            tintColor = 0;
        }

        if ((defaultsMask & 4) != 0) {
            textColor = tintColor;
        }

        if ((defaultsMask & 8) != 0) {
            // Bit 8 forces LEFT, replacing whatever alignment was passed.
            alignment = Align.LEFT;
        }

        // The checks come after the defaults, so a null alignment passes only when bit 8 has
        // replaced it.
        Intrinsics.checkNotNullParameter(font, "font");
        Intrinsics.checkNotNullParameter(alignment, "alignment");
        // Bit 16 gives a spacing of 1.0, else 0; bit 1 has no effect anywhere.
        float lineSpacing = (defaultsMask & 16) != 0 ? 1.0F : 0.0F;
        this.font = font;
        this.tintColor = tintColor;
        this.textColor = textColor;
        this.alignment = alignment;
        this.lineSpacing = lineSpacing;
    }

    /**
     * 30 = 2 + 4 + 8 + 16, so tint and text are -1, alignment is LEFT in place of null, and
     * spacing is 1.0.
     */
    public static final ObviLixAttributes DEFAULT = new ObviLixAttributes(new Font("", ""), null, 30);
}
