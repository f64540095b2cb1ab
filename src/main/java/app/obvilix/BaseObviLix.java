/*
 * Turns raw text into an ObviLixBlock. It normalizes whitespace, splits the text into words, picks
 * a line count and deals the words onto lines at random, merges lines that are too short, then
 * builds one layer per line. Subclasses steer each step through overridable hooks: lineCount,
 * maxLineCount, mergeLines, fontFor, createLine, layoutLines and getDecoration. Fonts and the
 * asset config are resolved lazily and cached, so a state handler must be bound before the first
 * layout. All seeded randoms sit in one pool so that a design's choices can be reseeded together.
 */
package app.obvilix;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import app.random.ArrayPicker;
import app.random.SeededRandom;
import app.random.Seedable;
import app.settings.StateHandler;
import app.sticker.BaseFilter;
import app.sticker.Font;
import app.text.design.ObviLixBlock;
import app.text.layout.FittedTextLayer;
import app.text.layout.TextLayer;
import app.text3.ObviLixAttributes;
import app.transform.MultiRect;
import assets.AssetLookup;
import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import kotlin.ranges.IntRange;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import obvilix.ObviLixRenderer;
import textline.TextLine;

/**
 * createLayout calls the hooks in a fixed order: normalizeText, lineCount, maxLineCount,
 * mergeLines, then layoutLines (which calls fontFor and createLine per line), and finally
 * getDecoration.
 */
public abstract class BaseObviLix extends BaseFilter {
    /**
     * Source-list of fonts, may be overwritten in sub classes for different fonts.
     */
    public List<String> fontIdentifiers = CollectionsKt.emptyList();
    /**
     * List of fonts to use
     */
    public final Lazy fonts = (Lazy) LazyKt.lazy(() -> {
        // Resolved once, on the first getFonts call. It needs the asset config, and therefore a
        // bound state handler, and uses fontIdentifiers as they stand at that moment; later
        // changes are not seen.
        int size = fontIdentifiers.size();
        Font[] array = new Font[size];
        for (int i = 0; i < size; i++) {
            array[i] = (Font) AssetLookup.getAsset(getAssetConfig(), Reflection.getOrCreateKotlinClass(Font.class), fontIdentifiers.get(i));
        }

        return array;
    });

    public final Font[] getFonts() {
        return (Font[]) fonts.getValue();
    }

    @Override
    public final Class<? extends BaseFilter> getConfigType() {
        // Every subclass reports the base class as its config type.
        return BaseObviLix.class;
    }

    // ###########################################################################################
    // Seeded Randoms
    // ###########################################################################################

    /**
     * Pool of all objects which may be reseeded.
     */
    public final HashSet<Seedable> pool = new HashSet<>();

    /**
     * Default font for layout
     */
    public final ArrayPicker<Font> defaultFont = new ArrayPicker<>(
            BaseObviLix.this::getFonts
    );

    /**
     * Random with a Seed and Split Function
     */
    public final SeededRandom randomSplit = new SeededRandom(System.nanoTime());

    /**
     * Random with a Seed and Line Select-Function
     */
    public final SeededRandom randomLine = new SeededRandom(System.nanoTime());

    {
        // These are the base seedables. Subclasses add their own in their initializers, so a
        // single pass over pool covers the whole design.
        pool.add(defaultFont);
        pool.add(randomSplit);
        pool.add(randomLine);
    }

    /**
     * Shared Bound Rect, you can change the values to add a frame or shift the text.
     */
    public final MultiRect bounds = MultiRect.obtainPermanentSized(0, 0);

    // ###########################################################################################
    // Configs
    // ###########################################################################################
    /**
     * Format on display
     */
    public float lineSpacing;

    /**
     * State handler from which the asset config is read.
     */
    public StateHandler stateHandler;

    /**
     * Cached {@link #getAssetConfig()} value. It will be loaded with the first call.
     */
    public final Lazy assetConfig = LazyKt.lazy(() -> {
        // Evaluated on first use and then cached. The state handler must therefore be bound before
        // any asset lookup, including getFonts and banderole fonts.
        if (stateHandler == null) {
            throw new RuntimeException("You have to call bindStateHandler before you can render the layout");
        }

        return (AssetConfig) stateHandler.getSettingsModel(AssetConfig.class);
    });

    /**
     * @return AssetConfig used inside this blocks
     */
    public final AssetConfig getAssetConfig() {
        return (AssetConfig) assetConfig.getValue();
    }

    // ###########################################################################################
    // Layouting
    // ###########################################################################################

    public String normalizeText(String rawText) {
        // Newlines and tabs become spaces, so the split in createLayout sees only one kind of
        // separator.
        return rawText.replace('\n', ' ').replace('\t', ' ');
    }

    public ObviLixBlock createLayout(String rawText) {
        String normalized = normalizeText(rawText);
        TextLine orderedWords = new TextLine();

        // Split by spaces and drop empty words
        List<String> splitWords = StringsKt.split(normalized, new String[]{" "}, false, 0);
        // Runs of spaces leave empty strings after the split; for example, A followed by two
        // spaces and B gives A, an empty string and B. Those empty strings are dropped here.
        ArrayList<String> words = new ArrayList<>();
        for (String word : splitWords) {
            if (!(" ".equals(word) || "".equals(word))) {
                words.add(word);
            }
        }
        orderedWords.addAll(words);

        // Example with 5 words: lineCount gives ceil(sqrt 5) = 3. Because there are four or more
        // words, randomSplit adds a value from 0 to (int) max(3 × 0.4, 1) = 1, giving 3 or 4.
        // maxLineCount then caps the result, at 5 in the base.
        int linesCount = lineCount(orderedWords);
        if (orderedWords.size() >= 4) {
            linesCount += randomSplit.nextInRange(
                    new IntRange(0, (int) Math.max(linesCount * 0.4f, 1))
            );
        }
        linesCount = Math.min(linesCount, maxLineCount(orderedWords));

        int wordsCount = orderedWords.size();
        // With no words, lineCount gives 0 and the layout ends with no lines. Zero lines with
        // words can only come from a subclass count, and it is rejected.
        if (linesCount == 0) {
            if (wordsCount > 0) {
                throw new IllegalArgumentException("zero lines by more then zero words");
            }
        }

        int[] wordsPerLine = new int[linesCount];

        for (int i = 0; i < linesCount; i++) {
            // Assign one word to each line
            wordsPerLine[i] = 1;
        }

        //Distribute remaining words randomly over all lines
        for (int i = linesCount; i < wordsCount; i++) {
            // Each line already holds one word, so the remaining wordsCount − linesCount words go
            // one by one to random lines. With 5 words on 3 lines, two extra words land on
            // randomly chosen lines.
            wordsPerLine[randomLine.nextInt(linesCount)]++;
        }

        ArrayList<TextLine> parts = new ArrayList<>(); // a list with line
        int start = 0;

        for (int i = 0; i < linesCount; i++) {
            int end = start + wordsPerLine[i];
            // Lines take consecutive words, so the word order is kept. min keeps end inside the
            // word list.
            List<String> lineList = orderedWords.subList(start, Math.min(end, wordsCount));
            parts.add(new TextLine(lineList));
            start = end;
        }

        // Merge too short lines into the shorter neighbour
        int index;
        // Repeats until no line has a length below 3 or only one line is left. A short line merges
        // into the neighbour with the smaller length; on a tie or at the start it goes into the
        // next line, and at the end into the previous one, because a missing neighbour counts as
        // Integer.MAX_VALUE.
        do {
            index = -1;
            int position = 0;
            for (TextLine line : parts) {
                if (line.length() < 3) {
                    index = position;
                    break;
                }
                position++;
            }

            if (index > -1) {
                TextLine previous = CollectionsKt.getOrNull(parts, index - 1);
                TextLine next = CollectionsKt.getOrNull(parts, index + 1);

                int previousSize = previous == null ? Integer.MAX_VALUE : previous.length();
                int nextSize = next == null ? Integer.MAX_VALUE : next.length();
                if (previousSize < nextSize) {
                    if (previous != null)
                        previous.addAll(parts.remove(index));
                } else {
                    if (next != null)
                        next.addAll(0, parts.remove(index));
                }
            }
        } while (index > -1 && parts.size() > 1);

        // A hook for subclasses; the base keeps the lines as they are.
        ArrayList<TextLine> layoutParts = mergeLines(parts);

        // it's virtual size of text, depends on the rect and this size will used for layout
        float width = 1000.0f - bounds.left * 1000.0f - bounds.right * 1000.0f;

        // The lines are laid out at the width computed above: 1000 minus the left and right bounds
        // times 1000. Bounds of 0.1 on each side give 800, and zero bounds give 1000.
        List<TextLayer> layout = layoutLines(layoutParts, width);

        return new ObviLixBlock(
                normalized,
                layoutParts,
                bounds,
                lineSpacing,
                layout,
                getDecoration()
        );
    }

    public ArrayList<TextLine> mergeLines(ArrayList<TextLine> parts) {
        return parts;
    }

    public List<TextLayer> layoutLines(ArrayList<TextLine> lines, float width) {
        int size = lines.size();
        ArrayList<TextLayer> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Each line gets its font from fontFor by index. A null alignment and 30 are the base
            // attributes, which createLine may change or replace.
            ObviLixAttributes attr = new ObviLixAttributes(fontFor(i, lines.get(i)), null, 30);

            TextLayer newLine = createLine(lines.get(i), i, width, attr);
            // Each layer runs relayout right after it is created, in line order, before it joins
            // the result.
            newLine.relayout();
            result.add(newLine);
        }

        return result;
    }

    public TextLayer createLine(TextLine words, int index, float width, ObviLixAttributes attributes) {
        return new FittedTextLayer(words, width, attributes);
    }


    public Font fontFor(int index, TextLine line) {
        // The base picks one font per line from defaultFont, regardless of index or text.
        return defaultFont.pick();
    }


    public int lineCount(TextLine orderedWords) {
        // Roughly the square root of the word count: 1 word gives 1 line, 4 words give 2, and 10
        // words give 4.
        return (int) Math.ceil(Math.sqrt(orderedWords.size()));
    }


    public int maxLineCount(TextLine orderedWords) {
        // At most one line per word, so no line starts empty.
        return orderedWords.size();
    }

    public ObviLixRenderer getDecoration() {
        return null;
    }


    /**
     * Font identifiers are read after the filter state from super, matching the order in which
     * writeToParcel writes them.
     */
    public BaseObviLix(Parcel parcel) {
        super(parcel);
        fontIdentifiers = Objects.requireNonNull(parcel.createStringArrayList());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeStringList(fontIdentifiers);
    }


    public BaseObviLix(String serializationName, List<String> fontIdentifiers) {
        super(serializationName);

        this.fontIdentifiers = fontIdentifiers;
    }

}
