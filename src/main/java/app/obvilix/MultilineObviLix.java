/*
 * Uppercase text design in one font that builds each line as an ImageTextLayer with a newly picked
 * alignment. normalizeText uppercases the text after the base normalization. createLine writes the
 * picked alignment into the attributes object it receives before building the layer, so the
 * caller's attributes keep the alignment chosen for the latest line.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.text.layout.TextLayer;
import app.render.layer.ImageLayer;
import app.render.layer.ImageTextLayer;
import app.text3.ObviLixAttributes;
import app.transform.MultiRect;
import textline.TextLine;

public final class MultilineObviLix extends RowObviLix {
    public static final List<String> multilineFonts = kotlin.collections.CollectionsKt.listOf("imgly_font_abril_fatface_regular");

    public static final Parcelable.Creator<MultilineObviLix> CREATOR;

    @Override
    public final String normalizeText(String text) {
        String normalized = super.normalizeText(text).toUpperCase();
        return normalized;
    }

    @Override
    public final TextLayer createLine(TextLine line, int index, float width, ObviLixAttributes attributes) {
        // Changes the shared attributes object and not a copy; the alignment is picked anew for
        // every line.
        attributes.setAlignment(alignmentCache.pick());
        ImageLayer layer = new ImageTextLayer(line, width, attributes, null, MultiRect.obtainSet(0.0F, 0.0F, 0.0F, 0.0F), null, true, 0.0F, 0.0F, false, 3616);
        // Both flags are cleared on the layer after construction, overriding whatever its
        // constructor set.
        layer.tintEnabled = false;
        layer.alwaysVisible = false;
        return layer;
    }

    public MultilineObviLix() {
        super("imgly_text_design_multiline", multilineFonts);
    }

    public MultilineObviLix(Parcel parcel) {
        super(parcel);
    }

    static {
        CREATOR = new Parcelable.Creator<MultilineObviLix>() {
            @Override
            public final MultilineObviLix createFromParcel(Parcel source) {
                return new MultilineObviLix(source);
            }

            @Override
            public final MultilineObviLix[] newArray(int size) {
                return new MultilineObviLix[size];
            }
        };
    }
}
