/*
 * Fills a caller-supplied list with the grapheme boundary offsets of a string, using one static
 * JDK BreakIterator shared by every call and skipping boundaries that would split joined,
 * skin-toned or tagged emoji sequences. The list is cleared first and receives offsets in
 * increasing order. For a non-empty string the last offset is always the string length, because
 * the length check bypasses the filters.
 */
package text.core;

import java.text.BreakIterator;
import java.util.ArrayList;

import kotlin.ranges.IntRange;

import kotlin.text.StringsKt;

public final class GraphemeBreaks {

    public static final BreakIterator characterBreaker = BreakIterator.getCharacterInstance();

    static {
        // Regional indicator range; it is built but not consulted when filtering breaks.
        new IntRange(127462, 127487);
    }

    public static final IntRange emojiModifiers = new IntRange(127995, 127999);
    public static final IntRange tagSequences = new IntRange(917536, 917631);

    public static void findBreaks(String source, ArrayList<Integer> breaks) {

        characterBreaker.setText(source);
        breaks.clear();

        while (true) {
            int b = characterBreaker.next();
            // The iterator never returns offset 0 here, so b - 1 below is at least 0.
            if (b == BreakIterator.DONE) return;
            if (b != source.length()) {
                // Do not break around zero width joiners, skin tone modifiers or tag characters.
                if (source.charAt(b - 1) == '\u200D') continue;
                if ((b >= 0) && (b <= StringsKt.getLastIndex(source)) && (source.charAt(b) == '\u200D')) continue;
                int cp = Character.codePointAt(source, b);
                if ((emojiModifiers.getFirst() <= cp) && (cp <= emojiModifiers.getLast())) continue;
                if ((tagSequences.getFirst() <= cp) && (cp <= tagSequences.getLast())) continue;
            }
            breaks.add(b);
        }
    }
}
