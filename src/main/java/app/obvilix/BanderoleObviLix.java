/*
 * Lays out uppercased text line by line, where each line becomes plain fitted text, an oriented
 * split layout, or an image banderole line with its own font. The choice comes from the seeded
 * pickers registered in the shared pool. useMask is the state shared across one layout:
 * createLayout clears it, and the first banderole line sets it, so later banderole requests in
 * that layout fall back to plain text. The banderole list is written to the parcel after the base
 * state and read back in the same order.
 */
package app.obvilix;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.editor2.CommonUtils;
import app.layout.OrientedSplitLayout;
import app.random.ListPicker;
import app.random.RangePicker;
import app.render.layer.ImageLayer;
import app.sticker.Font;
import app.text.design.ObviLixBanderole;
import app.text.design.ObviLixBlock;
import app.text.layout.FittedTextLayer;
import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import app.transform.MultiRect;
import assets.AssetLookup;
import kotlin.NoWhenBranchMatchedException;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import kotlin.jvm.internal.Reflection;
import obvilix.ObviLixRenderer;
import textline.TextLine;

public class BanderoleObviLix extends BaseObviLix {
    /**
     * Default font for this text design
     */
    public static final List<String> DEFAULT_FONTS = CommonUtils.listOfOne("imgly_font_campton_bold");

    /**
     * List of default banderole for this text design
     */
    public static final List<ObviLixBanderole> DEFAULT_BANDEROLES = CommonUtils.listOf(
            ObviLixBanderole.SMALL,
            ObviLixBanderole.BLACK
    );
    /**
     * All banderoles for this text design
     */
    public List<ObviLixBanderole> banderoles;



    /**
     * masked asks createBanderoleLine for an image banderole line, and noMask asks for plain
     * fitted text.
     */
    public enum MaskMode {
        noMask,
        masked
    }

    /**
     * Whether a banderole line was already used in the current layout.
     */
    public boolean useMask;


    /**
     * Value Used to roll mask or not
     */
    public final RangePicker maskChance = new RangePicker(ZeroToTwoRange.INSTANCE);

    /**
     * Other random for line layout
     */
    public final RangePicker lineRandom = new RangePicker(ZeroToThreeRange.INSTANCE);



    /**
     * Picker with banderole source
     */
    public final ListPicker<ObviLixBanderole> banderoleSource = new ListPicker<>(() -> banderoles);

    {
        // These pickers join the base randoms in the shared pool so they can be reseeded together.
        // banderoleSource reads the banderoles field through a lambda, because that field is still
        // null when this initializer runs.
        pool.add(maskChance);
        pool.add(lineRandom);
        pool.add(banderoleSource);
    }

    @Override
    public ObviLixBlock createLayout(String rawText) {
        // Cleared before the base layout so that each layout may place one banderole again.
        // createBanderoleLine sets it on the first masked line.
        useMask = false;
        return super.createLayout(rawText);
    }

    @Override
    public final String normalizeText(String rawText) {
        // Uppercasing runs after the base has turned newlines and tabs into spaces. The method is
        // final, so every subclass gets uppercase text.
        return super.normalizeText(rawText).toUpperCase();
    }

    @Override
    public TextLayer createLine(TextLine parts, int index, float width, ObviLixAttributes attributes) {

        // masked is the value that case 2 of lineRandom passes on. For lines with fewer than three
        // words, the maskChance roll below replaces it.
        MaskMode maskMode = MaskMode.masked;

        // For lines with fewer than three words, maskChance value 0 asks for a banderole and 1 or
        // 2 ask for plain text. Any other value throws.
        if (parts.size() < 3) {
            switch (maskChance.next()) {
                case 0:
                    maskMode = MaskMode.masked;
                    break;

                case 1:
                case 2:
                    maskMode = MaskMode.noMask;
                    break;

                default:
                    throw new RuntimeException("Random out of range");
            }

            // Even a masked request becomes plain text if a banderole was already placed in this
            // layout.
            return createBanderoleLine(parts, maskMode, width, attributes);
        } else {

            // Lines with three or more words pick one of four layouts: a split layout with 2 or
            // with 1, a banderole line, or fitted text.
            switch (lineRandom.next()) {
                case 0:
                    return new OrientedSplitLayout(parts, width, attributes, 2);

                case 1:
                    return new OrientedSplitLayout(parts, width, attributes, 1);

                case 2:
                    return createBanderoleLine(parts, maskMode, width, attributes);

                case 3:
                    return new FittedTextLayer(parts, width, attributes);

                default:
                    throw new RuntimeException("Random out of range");
            }
        }
    }

    public TextLayer createBanderoleLine(TextLine parts, MaskMode maskMode, float width, ObviLixAttributes attributes) {
        // Only one banderole per layout
        if (useMask) {
            maskMode = MaskMode.noMask;
        }

        switch (maskMode) {
            case masked: {
                // Set before the line is built, so every later line in the same layout falls back
                // to noMask.
                useMask = true;

                ObviLixBanderole banderole = banderoleSource.pick();
                Paint.Align align = Paint.Align.CENTER;
                // The banderole brings its own font, looked up in the asset config, plus centered
                // alignment. The incoming attributes are not used on this path.
                ObviLixAttributes pattributes = new ObviLixAttributes(
                        (Font) AssetLookup.getAsset(getAssetConfig(), Reflection.getOrCreateKotlinClass(Font.class), banderole.fontId),
                        align,
                        22
                );
                ImageSource imageSourcs = banderole.image;
                // The insets are stored relative to the line width and scaled by it here. At width
                // 1000, a relative inset of 0.05 becomes 50.
                MultiRect insets = MultiRect.obtainCopy(banderole.relativeInsets);
                insets.scaleBy(width);

                return new ImageLayer(parts, width, pattributes, imageSourcs, insets, null);
            }


            case noMask: {
                return new FittedTextLayer(parts, width, attributes);
            }

            default:
                throw new NoWhenBranchMatchedException();
        }

    }

    /**
     * Reads state in the order writeToParcel writes it: base fields first, then the banderole
     * list. A null list fails right away.
     */
    public BanderoleObviLix(Parcel parcel) {
        super(parcel);

        // Zero bounds give the full virtual width of 1000 in the base layout. lineSpacing is
        // passed into each ObviLixBlock.
        bounds.set(0f, 0f, 0f, 0f);
        lineSpacing = 0.008333334f;

        ArrayList<ObviLixBanderole> temp4 = parcel.createTypedArrayList(ObviLixBanderole.CREATOR);

        banderoles = Objects.requireNonNull(temp4);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeTypedList(banderoles);
    }

    public BanderoleObviLix(String serializationName, List<String> fonts, List<ObviLixBanderole> banderoles) {
        super(serializationName, fonts);

        bounds.set(0f, 0f, 0f, 0f);
        lineSpacing = 0.008333334f;

        this.banderoles = banderoles;
    }

    @Override
    public final ObviLixRenderer getDecoration() {
        // No decoration renderer, so blocks from this design carry null.
        return null;
    }


    public static final Parcelable.Creator<BanderoleObviLix> CREATOR = new Parcelable.Creator<BanderoleObviLix>() {
        @Override
        public BanderoleObviLix createFromParcel(Parcel source) {
            return new BanderoleObviLix(source);
        }

        @Override
        public BanderoleObviLix[] newArray(int size) {
            return new BanderoleObviLix[size];
        }
    };
}
