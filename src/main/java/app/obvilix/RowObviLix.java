/*
 * Builds row-based text designs in which every line becomes an ImageTextLayer drawn over a preset
 * image. RowType holds the presets: an image, fractional insets scaled for each line, pixel cap
 * insets, a minimum height ratio and a fit-to-content flag. The base design merges all input lines
 * into one TextLine and lowercases the text. It gives each line the plain black-background row
 * with a randomly picked alignment, and squares layers unless usesBoxHeight returns false. The
 * constructors create the randomizers and add them to pool. MaskedBadgeObviLix and RobotoObviLix
 * override createLine and reuse the presets.
 */
package app.obvilix;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;
import java.util.List;

import app.text.design.LayoutSize;
import app.text.layout.TextLayer;
import app.render.layer.ImageTextLayer;
import app.text3.ObviLixAttributes;
import textline.TextLine;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.backend.decoder.ImageSource;

public class RowObviLix extends BaseObviLix {

    /**
     * All fields are final, and the presets are static instances shared by every design that uses
     * them, which is why scaledInsets works on a copy.
     */
    public static final class RowType {
        public static final Companion companion = new Companion();

        public static RowType plainRow;
        public static RowType badge1;
        public static RowType badge2;
        public static RowType badge3;
        public static RowType badge4;
        public static RowType speechBubbleSmall2;
        public static RowType speechBubble3;
        public static RowType speechBubbleSmall;
        public static RowType speechBubble4;
        public static RowType speechBubble5;
        public static RowType watercolor01;
        public static RowType watercolor02;
        public static RowType watercolor03;

        public final ImageSource image;

        /**
         * The least height allowed in relation to a size. RowObviLix.createLine multiplies it by
         * the layer width and RobotoObviLix by verticalAlignmentOffset; 0 sets no minimum.
         */
        public final float minimumHeightRatio;

        public final boolean sizeToFitContent;

        /**
         * Pixel cap insets within the image. For every preset built here this is non-null, and
         * hashCode depends on that.
         */
        public final Rect capInsets;

        /**
         * Fractional insets that scaledInsets turns into sizes for each line.
         */
        public final app.transform.MultiRect relativeInsets;

        // Bits of defaults: 2 = no minimum height ratio, 4 = size to fit content, 8 = empty cap insets.
        public RowType(ImageSource image, float minimumHeightRatio, Rect capInsets, app.transform.MultiRect relativeInsets, int defaults) {
            // Example: defaults 14 = 2 + 4 + 8 gives ratio 0, fit to content and an empty Rect. A
            // value of 6 keeps the passed Rect, and 12 keeps the passed ratio of 0.7.
            if ((defaults & 2) != 0) {
                minimumHeightRatio = 0.0f;
            }
            if ((defaults & 8) != 0) {
                // Null cap insets are only acceptable together with bit 8, which replaces them
                // here; hashCode calls capInsets.hashCode().
                capInsets = new Rect();
            }
            boolean sizeToFitContent = (defaults & 4) != 0;
            this.image = image;
            this.minimumHeightRatio = minimumHeightRatio;
            this.sizeToFitContent = sizeToFitContent;
            this.capInsets = capInsets;
            this.relativeInsets = relativeInsets;
        }

        public static final class Companion {
        }

        static {
            // Each preset passing null cap insets also passes 12 or 14, so bit 8 gives it an empty
            // Rect. The two speech bubbles passing 6 supply their own Rect, so every capInsets
            // ends up non-null.
            ImageSource create = ImageSource.create(R.drawable.imgly_text_design_asset_black_background);
            app.transform.MultiRect relativeInsets = app.transform.MultiRect.obtain();
            relativeInsets.setTopClamped(0.1f);
            relativeInsets.setLeftClamped(0.1f);
            relativeInsets.setRightClamped(0.1f);
            relativeInsets.setBottomClamped(0.1f);
            plainRow = new RowType(create, 0.0f, null, relativeInsets, 14);
            ImageSource create2 = ImageSource.create(R.drawable.imgly_text_design_asset_badge1);
            app.transform.MultiRect relativeInsets2 = app.transform.MultiRect.obtain();
            relativeInsets2.setTopClamped(0.3f);
            relativeInsets2.setLeftClamped(0.18f);
            relativeInsets2.setRightClamped(0.18f);
            relativeInsets2.setBottomClamped(0.2f);
            badge1 = new RowType(create2, 0.0f, null, relativeInsets2, 14);
            ImageSource create3 = ImageSource.create(R.drawable.imgly_text_design_asset_badge2);
            app.transform.MultiRect relativeInsets3 = app.transform.MultiRect.obtain();
            relativeInsets3.setTopClamped(0.3f);
            relativeInsets3.setLeftClamped(0.18f);
            relativeInsets3.setRightClamped(0.18f);
            relativeInsets3.setBottomClamped(0.2f);
            badge2 = new RowType(create3, 0.0f, null, relativeInsets3, 14);
            ImageSource create4 = ImageSource.create(R.drawable.imgly_text_design_asset_badge3);
            app.transform.MultiRect relativeInsets4 = app.transform.MultiRect.obtain();
            relativeInsets4.setTopClamped(0.3f);
            relativeInsets4.setLeftClamped(0.18f);
            relativeInsets4.setRightClamped(0.18f);
            relativeInsets4.setBottomClamped(0.2f);
            badge3 = new RowType(create4, 0.0f, null, relativeInsets4, 14);
            ImageSource create5 = ImageSource.create(R.drawable.imgly_text_design_asset_badge4);
            app.transform.MultiRect relativeInsets5 = app.transform.MultiRect.obtain();
            relativeInsets5.setTopClamped(0.3f);
            relativeInsets5.setLeftClamped(0.18f);
            relativeInsets5.setRightClamped(0.18f);
            relativeInsets5.setBottomClamped(0.2f);
            badge4 = new RowType(create5, 0.0f, null, relativeInsets5, 14);
            ImageSource create6 = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small2);
            Rect rect = new Rect();
            rect.top = 57;
            rect.left = 171;
            rect.right = 51;
            rect.bottom = 123;
            app.transform.MultiRect relativeInsets6 = app.transform.MultiRect.obtain();
            relativeInsets6.setTopClamped(0.04f);
            relativeInsets6.setLeftClamped(0.07f);
            relativeInsets6.setRightClamped(0.07f);
            relativeInsets6.setBottomClamped(0.12f);
            speechBubbleSmall2 = new RowType(create6, 0.0f, rect, relativeInsets6, 6);
            ImageSource create7 = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble3);
            Rect rect2 = new Rect();
            rect2.top = 6;
            rect2.left = 105;
            rect2.right = 15;
            rect2.bottom = 87;
            app.transform.MultiRect relativeInsets7 = app.transform.MultiRect.obtain();
            relativeInsets7.setTopClamped(0.04f);
            relativeInsets7.setLeftClamped(0.07f);
            relativeInsets7.setRightClamped(0.07f);
            relativeInsets7.setBottomClamped(0.12f);
            speechBubble3 = new RowType(create7, 0.0f, rect2, relativeInsets7, 6);
            ImageSource create8 = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small);
            app.transform.MultiRect relativeInsets8 = app.transform.MultiRect.obtain();
            relativeInsets8.setTopClamped(0.168f);
            relativeInsets8.setLeftClamped(0.164f);
            relativeInsets8.setRightClamped(0.164f);
            relativeInsets8.setBottomClamped(0.227f);
            // Defaults 12 leave bit 2 clear, so the passed 0.7 minimum height ratio is kept; with
            // 14 or 6 it would be reset to 0.
            speechBubbleSmall = new RowType(create8, 0.7f, null, relativeInsets8, 12);
            ImageSource create9 = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble4);
            app.transform.MultiRect relativeInsets9 = app.transform.MultiRect.obtain();
            relativeInsets9.setTopClamped(0.12480023f);
            relativeInsets9.setLeftClamped(0.2f);
            relativeInsets9.setRightClamped(0.2f);
            relativeInsets9.setBottomClamped(0.29120052f);
            speechBubble4 = new RowType(create9, 0.7f, null, relativeInsets9, 12);
            ImageSource create10 = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble5);
            app.transform.MultiRect relativeInsets10 = app.transform.MultiRect.obtain();
            relativeInsets10.setTopClamped(0.28f);
            relativeInsets10.setLeftClamped(0.27f);
            relativeInsets10.setRightClamped(0.27f);
            relativeInsets10.setBottomClamped(0.45f);
            speechBubble5 = new RowType(create10, 0.0f, null, relativeInsets10, 14);
            ImageSource create11 = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_01);
            app.transform.MultiRect relativeInsets11 = app.transform.MultiRect.obtain();
            relativeInsets11.setTopClamped(0.2f);
            relativeInsets11.setLeftClamped(0.25f);
            relativeInsets11.setRightClamped(0.25f);
            relativeInsets11.setBottomClamped(0.2f);
            watercolor01 = new RowType(create11, 0.7f, null, relativeInsets11, 12);
            ImageSource create12 = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_02);
            app.transform.MultiRect relativeInsets12 = app.transform.MultiRect.obtain();
            relativeInsets12.setTopClamped(0.08f);
            relativeInsets12.setLeftClamped(0.25f);
            relativeInsets12.setRightClamped(0.25f);
            relativeInsets12.setBottomClamped(0.3f);
            watercolor02 = new RowType(create12, 0.7f, null, relativeInsets12, 12);
            ImageSource create13 = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_03);
            app.transform.MultiRect relativeInsets13 = app.transform.MultiRect.obtain();
            relativeInsets13.setTopClamped(0.1f);
            relativeInsets13.setLeftClamped(0.2f);
            relativeInsets13.setRightClamped(0.2f);
            relativeInsets13.setBottomClamped(0.15f);
            watercolor03 = new RowType(create13, 0.7f, null, relativeInsets13, 12);
        }

        public final app.transform.MultiRect scaledInsets(float f) {
            // Scales the MultiRect returned by obtainCopy, so the shared preset's relativeInsets
            // keep their values across lines and designs.
            app.transform.MultiRect obtainCopy = app.transform.MultiRect.obtainCopy(this.relativeInsets);
            obtainCopy.scaleBy(f);
            return obtainCopy;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RowType)) {
                return false;
            }
            RowType rowType = (RowType) obj;
            // minimumHeightRatio is compared through Float.equals, which matches Float.hashCode in
            // hashCode. Under Float.equals, NaN equals itself, while 0.0 and -0.0 are different.
            if (!Intrinsics.areEqual(this.image, rowType.image) || !Intrinsics.areEqual(Float.valueOf(this.minimumHeightRatio), Float.valueOf(rowType.minimumHeightRatio)) || this.sizeToFitContent != rowType.sizeToFitContent || !Intrinsics.areEqual(this.capInsets, rowType.capInsets) || !Intrinsics.areEqual(this.relativeInsets, rowType.relativeInsets)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Combines the fields with the usual 31 multiplier: image, ratio, sizeToFitContent as
            // 1 or 0, capInsets, then relativeInsets. The z = true step leaves the value
            // unchanged.
            int hashCode = ((this.image.hashCode() * 31) + Float.hashCode(this.minimumHeightRatio)) * 31;
            boolean z = this.sizeToFitContent;
            if (z) {
                z = true;
            }
            return ((((hashCode + (z ? 1 : 0)) * 31) + this.capInsets.hashCode()) * 31) + this.relativeInsets.hashCode();
        }

        @Override
        public final String toString() {
            // Prints all five fields in the same order that equals compares them.
            StringBuilder q = new StringBuilder();
            q.append("RowType(image=");
            q.append(this.image);
            q.append(", minimumHeightRatio=");
            q.append(this.minimumHeightRatio);
            q.append(", sizeToFitContent=");
            q.append(this.sizeToFitContent);
            q.append(", capInsets=");
            q.append(this.capInsets);
            q.append(", relativeInsets=");
            q.append(this.relativeInsets);
            q.append(')');
            return q.toString();
        }
    }


    public static final Parcelable.Creator<RowObviLix> CREATOR;

    /**
     * Holds LEFT, CENTER and RIGHT in that order; createLine picks one of them for each line.
     */
    public static final Paint.Align[] alignments;

    /**
     * The single galano grotesque bold font for this design; subclasses pass their own lists to
     * the constructor.
     */
    public static final List<String> fontNames;

    /**
     * Chooses the alignment of each line in createLine.
     */
    public final app.random.ArrayPicker<Paint.Align> alignmentCache;

    /**
     * Its only use is to set alwaysVisible in createLine. The String constructor builds it as
     * ChanceRoll(1, 1) and the Parcel constructor as ChanceRoll(0, 0, 3, null).
     */
    public final app.random.ChanceRoll lineCountCache;

    public RowObviLix(String str, List<String> fonts) {
        super(str, fonts);
        // Added to pool right after it is created, as every randomizer in these designs is.
        app.random.ArrayPicker<Paint.Align> alignmentPicker = new app.random.ArrayPicker<Paint.Align>(AlignmentsProvider.INSTANCE);
        pool.add(alignmentPicker);
        this.alignmentCache = alignmentPicker;
        app.random.ChanceRoll lineCountRoll = new app.random.ChanceRoll(1, 1);
        pool.add(lineCountRoll);
        this.lineCountCache = lineCountRoll;
    }

    static {
        fontNames = app.editor2.CommonUtils.listOfOne("imgly_font_galano_grotesque_bold");
        // Creates plain RowObviLix objects; each subclass declares its own CREATOR so that a
        // parcel restores the matching type.
        CREATOR = new Parcelable.Creator<RowObviLix>() {
            @Override
            public final RowObviLix createFromParcel(Parcel source) {
                return new RowObviLix(source);
            }

            @Override
            public final RowObviLix[] newArray(int size) {
                return new RowObviLix[size];
            }
        };
        alignments = new Paint.Align[]{
                Paint.Align.LEFT,
                Paint.Align.CENTER,
                Paint.Align.RIGHT
        };
    }

    public RowObviLix(Parcel parcel) {
        super(parcel);
        app.random.ArrayPicker<Paint.Align> alignmentPicker = new app.random.ArrayPicker<>(AlignmentsProvider.INSTANCE);
        pool.add(alignmentPicker);
        this.alignmentCache = alignmentPicker;
        app.random.ChanceRoll lineCountRoll = new app.random.ChanceRoll(0, 0, 3, null);
        pool.add(lineCountRoll);
        this.lineCountCache = lineCountRoll;
    }

    /**
     * True unless this is a MultilineObviLix or a subclass overrides it. When true, rows and
     * the first layer are made square.
     */
    public boolean usesBoxHeight() {
        return !(this instanceof MultilineObviLix);
    }

    @Override
    public final ArrayList<TextLine> mergeLines(ArrayList<TextLine> lines) {
        // Collapses all input lines into a list holding exactly one TextLine, so later steps
        // receive a single line.
        return app.editor2.CommonUtils.arrayListOf(
                new TextLine(
                        1,
                        new Function1<Integer, String>() {
                            // The Integer argument is read and discarded; the result depends only
                            // on the captured lines.
                            @Override
                            public final String invoke(Integer value) {
                                ((Number) value).intValue();
                                // Joins the lines when invoked. WordJoiner turns each line into
                                // its words separated by spaces, and the lines are separated by
                                // newlines. The limit of -1 means "..." is never appended.
                                // Example: [hello, world] and [hi] give "hello world\nhi".
                                return CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", WordJoiner.INSTANCE);
                            }
                        }
                )
        );
    }

    @Override
    public TextLayer createLine(
            TextLine words, int lineNumber, float verticalAlignmentOffset,
            ObviLixAttributes attributes
    ) {
        // Always uses the plain black-background row; defaults 14 gave it a ratio of 0 and an
        // empty cap inset Rect.
        final RowType rowType = RowType.plainRow;
        attributes.setAlignment(alignmentCache.pick());

        // Insets are scaled by verticalAlignmentOffset, and the fit flag is fixed to false instead
        // of taken from the preset.
        final ImageTextLayer textLayer = new ImageTextLayer(
                words,
                verticalAlignmentOffset,
                attributes,
                rowType.image,
                rowType.scaledInsets(verticalAlignmentOffset),
                rowType.capInsets,
                false,
                0.7f,
                0.0f,
                false,
                3328
        );

        final LayoutSize bounds = textLayer.bounds;
        // Example with width 200 and height 50: the box height gives 200. Otherwise max(50, 200 *
        // ratio) gives 50 for plainRow's ratio of 0, and would give 140 for a preset with 0.7.
        bounds.height = usesBoxHeight()
                ? bounds.width
                : Math.max(bounds.height, bounds.width * rowType.minimumHeightRatio);

        textLayer.alwaysVisible = lineCountCache.roll();
        return textLayer;
    }

    @Override
    public final List<TextLayer> layoutLines(ArrayList<TextLine> lines, float verticalAlignmentOffset) {
        List<TextLayer> lines2 = super.layoutLines(lines, verticalAlignmentOffset);

        // firstOrNull lets an empty layout skip the squaring. Only the first layer is squared
        // here, which also covers subclasses whose createLine does not square.
        final TextLayer first = CollectionsKt.firstOrNull((lines2));
        if (first != null && this.usesBoxHeight()) {
            LayoutSize bounds = first.bounds;
            bounds.height = bounds.width;
        }
        return lines2;
    }

    @Override
    public String normalizeText(String str) {
        // Lowercases the parent's normalized text; MaskedBadgeObviLix and RobotoObviLix inherit
        // this, while MixedFontObviLix uppercases instead.
        String lowerCase = super.normalizeText(str).toLowerCase();
        return lowerCase;
    }
}
