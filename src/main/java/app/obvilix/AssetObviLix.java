/*
 * Lays out an uppercase text design framed by two picked image stickers, one above the lines and
 * one below, and may turn a single line into a ClockSticker that carries a pair of decorative
 * images. createLayout clears sourcesAssigned so each new text can get that one decoration again.
 * mergeLines records the line count in columnCount, which createLine then needs to recognise the
 * last row of the particle subclass. fontFor narrows the available fonts by each line's kind. The
 * constructors register three pickers in the inherited pool, and ParticlesObviLix reuses this
 * class with its own image pairs and without the frame.
 */
package app.obvilix;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;
import java.util.List;

import app.random.ChanceRoll;
import app.random.ListPicker;
import app.random.RangePicker;
import app.sticker.Font;
import app.text.design.ObviLixBlock;
import app.text.layout.FittedTextLayer;
import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import app.transform.MultiRect;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import sticker2.ClockSticker;
import sticker2.ImageSticker;
import textline.TextLine;

public class AssetObviLix extends BaseObviLix {
    /**
     * Factor applied to the layout width for the framing stickers; both constructors set it to
     * rowSpacing (0.0625).
     */
    public float spacing;
    /**
     * Picker built on AssetListSupplier; layoutLines takes the top and bottom sticker images from
     * it.
     */
    public final ListPicker<ImageSource> imagePool;
    /**
     * Picker over the range 0 to 1; its result selects the image pair in createSources.
     */
    public final RangePicker imageChooser;
    /**
     * Gates the ClockSticker in createLine: a line can get the decoration only when roll() returns
     * false.
     */
    public final ChanceRoll decorationPool;
    /**
     * Line count from the last mergeLines call; createLine compares index with columnCount - 1 to
     * find the last row.
     */
    public int columnCount;
    /**
     * Set once a line has received the ClockSticker, so each createLayout call yields at most one;
     * createLayout clears it.
     */
    public boolean sourcesAssigned;

    public static final List<String> assetFontsMultiple;
    /**
     * Font ids kept for lines of kind 4 in fontFor.
     */
    public static final List<String> assetFontsSingle;
    /**
     * Font ids kept for lines of kind 0 to 3 in fontFor.
     */
    public static final List<String> assetFontsPair;
    public static final List<ImageSource> assetImages;
    /**
     * Default for spacing, computed in the static block.
     */
    public static final float rowSpacing;

    @Override
    public final List<TextLayer> layoutLines(ArrayList<TextLine> lines, float width) {
        // ParticlesObviLix gets the lines back without the framing stickers.
        List<TextLayer> graphics = super.layoutLines(lines, width);
        if (this instanceof ParticlesObviLix) {
            return graphics;
        } else {
            // Two separate picks, one for the top sticker and one for the bottom sticker.
            ImageSource firstRowType = this.imagePool.pick();
            ImageSource lastRowType = this.imagePool.pick();
            // Each sticker spans the full width, and its second argument scales with it: a layout
            // 800 wide gives 0.0625 × 800 = 50. relayout() runs before the sticker is inserted.
            TextLayer descriptor0 = new ImageSticker(width, this.spacing * width, firstRowType, false);
            descriptor0.relayout();
            TextLayer descriptor1 = new ImageSticker(width, this.spacing * width, lastRowType, false);
            descriptor1.relayout();
            // The cast requires super.layoutLines to return an ArrayList; inserting at index 0 and
            // then appending places the stickers before the first line and after the last.
            ArrayList<TextLayer> layers = (ArrayList<TextLayer>) graphics;
            layers.add(0, descriptor0);
            layers.add(descriptor1);
            return graphics;
        }
    }

    @Override
    public final TextLayer createLine(TextLine line, int index, float width, ObviLixAttributes attributes) {
        // Two fonts get their own line variant before the layer is built; any other font uses the
        // line unchanged.
        String fontIdentifier = attributes.font.getId();
        if ("imgly_font_wolesbro".equals(fontIdentifier)) {
            line = line.forWolesbroFont();
        } else if ("imgly_font_permanent_marker".equals(fontIdentifier)) {
            line = line.forPermanentMarkerFont();
        }
        // The first and last row of the particle design never get the image decoration
        boolean isOuterRow = this instanceof ParticlesObviLix && (index == 0 || index == this.columnCount - 1);
        FittedTextLayer layer;
        // All three conditions must hold: roll() is false, no line of this layout is decorated
        // yet, and the row is not an outer particle row. Setting sourcesAssigned here sends every
        // later line to a plain FittedTextLayer. With three particle lines and columnCount 3, only
        // index 1 can be decorated.
        if (!this.decorationPool.roll() && !this.sourcesAssigned && !isOuterRow) {
            this.sourcesAssigned = true;
            ImageSource[] sources = this.createSources();
            // The ClockSticker takes both images from createSources, which ParticlesObviLix
            // overrides.
            layer = new ClockSticker(line, width, attributes, sources[0], sources[1]);
        } else {
            layer = new FittedTextLayer(line, width, attributes);
        }

        return layer;
    }

    /**
     * Returns a pair of images chosen by imageChooser: case 0 and case 1 give different decorative
     * pairs, and any other value throws.
     */
    public ImageSource[] createSources() {
        ImageSource[] sources;
        switch (this.imageChooser.next()) {
            case 0:
                ImageSource first = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_03);
                ImageSource second = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_04);
                sources = new ImageSource[]{first, second};
                break;
            case 1:
                ImageSource third = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_07);
                ImageSource fourth = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_08);
                sources = new ImageSource[]{third, fourth};
                break;
            default:
                throw new RuntimeException("RandomOutOfRange");
        }

        return sources;
    }

    @Override
    public final Font fontFor(int index, TextLine line) {
        // Kinds 0 to 3 keep only the fonts listed in assetFontsPair, kind 4 keeps only those in
        // assetFontsSingle, and any other kind keeps all fonts, in getFonts() order.
        int kind = line.getKind();
        List<Font> candidates;
        Font[] fonts;
        if (kind >= 0 && kind <= 3) {
            fonts = this.getFonts();
            ArrayList<Font> matching = new ArrayList<>();
            candidates = matching;
            int position = 0;
            int count = fonts.length;

            while (position < count) {
                Font font = fonts[position];
                if (assetFontsPair.contains(font.getId())) {
                    matching.add(font);
                }

                ++position;
            }
        } else if (kind == 4) {
            fonts = this.getFonts();
            ArrayList<Font> matching = new ArrayList<>();
            candidates = matching;
            int position = 0;
            int count = fonts.length;

            while (position < count) {
                Font font = fonts[position];
                if (assetFontsSingle.contains(font.getId())) {
                    matching.add(font);
                }

                ++position;
            }
        } else {
            candidates = kotlin.collections.ArraysKt.toList(this.getFonts());
        }

        // The index cycles through the candidates: with two matching fonts, index 3 gives 3 % 2 =
        // 1, the second font. If no font matches, the size is zero and the modulo throws
        // ArithmeticException.
        return candidates.get(index % candidates.size());
    }

    @Override
    public final ObviLixBlock createLayout(String text) {
        // Reset before super.createLayout so that the new text can again receive one ClockSticker.
        this.sourcesAssigned = false;
        return super.createLayout(text);
    }

    @Override
    public final ArrayList<TextLine> mergeLines(ArrayList<TextLine> lines) {
        // The lines pass through unmerged; only their count is kept for the last-row test in
        // createLine.
        this.columnCount = lines.size();
        return lines;
    }

    @Override
    public final String normalizeText(String text) {
        // The text is uppercased with the default locale after the base normalization.
        String normalized = super.normalizeText(text).toUpperCase();
        return normalized;
    }

    public AssetObviLix(String identifier, List<String> fonts) {
        super(identifier, fonts);
        // About 1/30; all four bounds are then zeroed.
        this.lineSpacing = 0.033333335F;
        MultiRect rect = this.bounds;
        rect.setTopClamped(0.0F);
        rect.setLeftClamped(0.0F);
        rect.setBottomClamped(0.0F);
        rect.setRightClamped(0.0F);
        this.spacing = rowSpacing;
        // Each picker is added to the inherited pool and kept in a field; the Parcel constructor
        // registers the same three kinds in the same order.
        ChanceRoll chance = new ChanceRoll(1, 1);
        this.pool.add(chance);
        this.decorationPool = chance;
        ListPicker<ImageSource> images = new ListPicker<>(AssetListSupplier.INSTANCE);
        this.pool.add(images);
        this.imagePool = images;
        RangePicker chooser = new RangePicker(AssetRangeSupplier.INSTANCE);
        this.pool.add(chooser);
        this.imageChooser = chooser;
    }

    /**
     * Restores from a Parcel through super(parcel), then repeats the spacing and bounds setup; the
     * pickers here are newly created rather than read from the parcel.
     */
    public AssetObviLix(Parcel parcel) {
        super(parcel);
        this.lineSpacing = 0.033333335F;
        MultiRect rect = this.bounds;
        rect.setTopClamped(0.0F);
        rect.setLeftClamped(0.0F);
        rect.setBottomClamped(0.0F);
        rect.setRightClamped(0.0F);
        this.spacing = rowSpacing;
        ChanceRoll chance = new ChanceRoll(0, 0, 3, null);
        this.pool.add(chance);
        this.decorationPool = chance;
        ListPicker<ImageSource> images = new ListPicker<>(AssetListSupplier.INSTANCE);
        this.pool.add(images);
        this.imagePool = images;
        RangePicker chooser = new RangePicker(AssetRangeSupplier.INSTANCE);
        this.pool.add(chooser);
        this.imageChooser = chooser;
    }

    static {
        // 0.25 × 0.25 = 0.0625.
        rowSpacing = 0.25F * 0.25F;
        assetFontsMultiple = kotlin.collections.CollectionsKt.listOf(new String[]{"imgly_font_permanent_marker", "imgly_font_wolesbro", "imgly_font_wolesbro", "imgly_font_montserrat_light"});
        assetFontsSingle = kotlin.collections.CollectionsKt.listOf("imgly_font_montserrat_light");
        assetFontsPair = kotlin.collections.CollectionsKt.listOf(new String[]{"imgly_font_montserrat_light", "imgly_font_wolesbro"});
        // The four images that imagePool reads through AssetListSupplier.
        assetImages = kotlin.collections.CollectionsKt.listOf(new ImageSource[]{ImageSticker.decorative01, ImageSticker.decorative02, ImageSticker.decorative05, ImageSticker.decorative06});
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<AssetObviLix> CREATOR = new Parcelable.Creator<AssetObviLix>() {
        @Override
        public final AssetObviLix createFromParcel(Parcel source) {
            return new AssetObviLix(source);
        }

        @Override
        public final AssetObviLix[] newArray(int size) {
            return new AssetObviLix[size];
        }
    };

}
