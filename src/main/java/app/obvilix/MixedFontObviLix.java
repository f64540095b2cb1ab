/*
 * Renders text in uppercase and picks a font for each line from ultra, bungee inline and a formal
 * script. Each line is fitted into a FittedTextLayer, and one ImageObviLix preset is drawn as
 * decoration. The bungeeFallback flag is shared state between createLayout and fontFor.
 * createLayout clears it, and fontFor sets it the first time the script font is chosen; after
 * that, further script picks are swapped for bungee inline. So between two createLayout calls,
 * fontFor returns the script font at most once.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import assets.AssetLookup;
import obvilix.ImageObviLix;
import obvilix.ObviLixRenderer;
import app.editor2.CommonUtils;
import app.sticker.Font;
import app.text.design.ObviLixBlock;
import app.random.ArrayPicker;
import app.text.layout.FittedTextLayer;
import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import textline.TextLine;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public class MixedFontObviLix extends BaseObviLix {
    public static final List<String> fontNames = CommonUtils.listOf(
            "imgly_font_ultra",
            "imgly_font_bungee_inline",
            "imgly_font_petit_formal_script"
    );

    public static final Parcelable.Creator<MixedFontObviLix> CREATOR = new Parcelable.Creator<MixedFontObviLix>() {
        @Override
        public final MixedFontObviLix createFromParcel(Parcel source) {
            return new MixedFontObviLix(source);
        }

        @Override
        public final MixedFontObviLix[] newArray(int size) {
            return new MixedFontObviLix[size];
        }
    };

    // Set once the script font has been used in the current layout; later lines then get the bungee inline font.
    public boolean bungeeFallback;

    /**
     * An ArrayPicker over ImageObviLix.presets, supplied through RowTypeArrayProvider and
     * registered in pool like the other randomizers.
     */
    public final ArrayPicker<ImageObviLix> rowTypeCache;

    public MixedFontObviLix(Parcel parcel) {
        super(parcel);
        // Both constructors set this same spacing and a 0.1 inset on all four sides.
        // EqualWidthObviLix relies on this having run before it zeroes the insets.
        this.lineSpacing = 0.025F;
        this.bounds.setTopClamped(0.1f);
        this.bounds.setLeftClamped(0.1f);
        this.bounds.setBottomClamped(0.1f);
        this.bounds.setRightClamped(0.1f);
        ArrayPicker<ImageObviLix> picker = new ArrayPicker<>(RowTypeArrayProvider.INSTANCE);
        pool.add(picker);
        this.rowTypeCache = picker;
    }

    public MixedFontObviLix(String str, List<String> fonts) {
        super(str, fonts);
        this.lineSpacing = 0.025F;
        this.bounds.setTopClamped(0.1f);
        this.bounds.setLeftClamped(0.1f);
        this.bounds.setBottomClamped(0.1f);
        this.bounds.setRightClamped(0.1f);
        ArrayPicker<ImageObviLix> picker = new ArrayPicker<>(RowTypeArrayProvider.INSTANCE);
        pool.add(picker);
        this.rowTypeCache = picker;
    }

    @Override
    public ObviLixRenderer getDecoration() {
        // Draws one of the ImageObviLix presets through the picker supplied by
        // RowTypeArrayProvider.
        return rowTypeCache.pick();
    }

    @Override
    public final String normalizeText(String text) {
        String upperCase = super.normalizeText(text).toUpperCase();
        return upperCase;
    }

    @Override
    public final Font fontFor(int lineNumber, TextLine words) {
        // Example: picks of script, ultra, script in one layout give script, ultra, then bungee
        // inline, because the first script pick set bungeeFallback.
        Font defaultFont = this.defaultFont.pick();
        if (Intrinsics.areEqual(defaultFont.getId(), "imgly_font_petit_formal_script")) {
            // The replacement font is looked up by id through the asset config, not taken from the
            // picker.
            if (bungeeFallback)
                return (Font) AssetLookup.getAsset(
                        getAssetConfig(),
                        Reflection.getOrCreateKotlinClass(Font.class),
                        "imgly_font_bungee_inline"
                );
            bungeeFallback = true;
        }
        return defaultFont;
    }

    @Override
    public final TextLayer createLine(TextLine words, int lineNumber, float verticalAlignmentOffset, ObviLixAttributes attributes) {
        // A line in the script font gets a copy of its TextLine, so the layer works on its own
        // instance rather than on the caller's.
        if (Intrinsics.areEqual(attributes.font.getId(), "imgly_font_petit_formal_script"))
            words = words.copy();

        return new FittedTextLayer(words, verticalAlignmentOffset, attributes);
    }

    @Override
    public final ObviLixBlock createLayout(String text) {
        // Cleared before the parent builds the layout, so each new text can use the script font
        // once again.
        this.bungeeFallback = false;
        return super.createLayout(text);
    }
}
