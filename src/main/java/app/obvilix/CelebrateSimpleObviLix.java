/*
 * Extends the line-cycling design with a flag image placed before all text layers and at most one
 * banderole per layout. Short lines switch to a fixed font before the banderole decision. Each
 * line rolls flagChance, and lines shorter than 13 become a banderole when the roll succeeds and
 * no banderole has been placed yet. All other lines go through the parent's createLine. The flag
 * image and the roll are registered in the shared pool.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.editor2.CommonUtils;
import app.random.ChanceRoll;
import app.random.ListPicker;
import app.sticker.Font;
import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import assets.AssetLookup;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import kotlin.jvm.internal.Reflection;
import sticker2.ImageSticker;
import textline.TextLine;

/**
 * Text design with a flag image on top and occasional banderole lines.
 */
public final class CelebrateSimpleObviLix extends HandycheeraObviLix{

    public static final List<String> DEFAULT_FONTS5 = CommonUtils.listOf( "imgly_font_amberlight","imgly_font_rasa_regular");

    /**
     * Decides whether a short line gets a banderole.
     */
    public final ChanceRoll flagChance = new ChanceRoll(2, 1);

    @Override
    public final TextLayer createLine(TextLine parts, int index, float width, ObviLixAttributes attributes) {
        int textLength = parts.length();
        // Lines shorter than 4 switch to the second default font's asset. That keeps the case
        // change in HandycheeraObviLix.createLine, which checks only the first listed font and
        // another one, from applying to them.
        if (textLength < 4) {
            attributes.font = (Font) AssetLookup.getAsset(getAssetConfig(), Reflection.getOrCreateKotlinClass(Font.class), "imgly_font_rasa_regular");
        }

        // Rolled for every line before the test, so each line consumes one flagChance value
        // whatever its length. A banderole needs a length below 13, no banderole yet in this
        // layout, and a successful roll.
        boolean doFlag = flagChance.roll();
        return textLength < 13 && !useMask && doFlag ?
                createBanderoleLine(parts, BanderoleObviLix.MaskMode.masked, width, attributes) :
                super.createLine(parts, index, width, attributes);
    }

    @Override
    public final List<TextLayer> layoutLines(ArrayList<TextLine> parts, float width) {
        // The flag is built before the text lines, so its image pick happens first. It spans the
        // full width, with half of that as its second size, for example 1000 and 500.
        TextLayer flag = new ImageSticker(width, width * 0.5f, imageSourcePool.pick(), true);
        flag.relayout();
        List<TextLayer> layout = super.layoutLines(parts, width);
        // The cast relies on the base layoutLines returning an ArrayList. Index 0 puts the flag
        // before the first text layer.
        ArrayList<TextLayer> text = (ArrayList<TextLayer>) layout;
        text.add(0, flag);

        return layout;
    }

    public static final Parcelable.Creator<CelebrateSimpleObviLix> CREATOR = new Parcelable.Creator<CelebrateSimpleObviLix>() {

        @Override
        public CelebrateSimpleObviLix createFromParcel(Parcel source) {
            return new CelebrateSimpleObviLix(source);
        }

        @Override
        public CelebrateSimpleObviLix[] newArray(int size) {
            return new CelebrateSimpleObviLix[size];
        }
    };

    /**
     * Pick data source for flag visual.
     */
    public List<? extends ImageSource> imageSources;
    public final ListPicker<ImageSource> imageSourcePool = new ListPicker<>(() -> imageSources);

    {
        // imageSources is filled in before the picker is used during layout. The image picker and
        // flagChance join the shared pool for reseeding.
        imageSources = CommonUtils.listOf(
                ImageSticker.celebrate03,
                ImageSticker.celebrate04,
                ImageSticker.celebrate05
        );
        pool.add(imageSourcePool);
        pool.add(flagChance);
    }

    public CelebrateSimpleObviLix() {
        super(
                "imgly_text_design_celebrate_simple",
                DEFAULT_FONTS5,
                DEFAULT_BANDEROLES2
        );

        bounds.set(0f, 0f, 0f, 0f);
    }



    public CelebrateSimpleObviLix(Parcel parcel) {
        super(parcel);

        bounds.set(0f, 0f, 0f, 0f);
    }



}
