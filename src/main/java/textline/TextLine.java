package textline;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * One line of a text design: its words, in order.
 */
public class TextLine extends ArrayList<String> {

    public TextLine() {
    }

    public TextLine(Collection<String> words) {
        super(words);
    }

    /** A line of {@code size} words, word i being {@code init(i)}. */
    public TextLine(int size, Function1<Integer, String> init) {
        super(size);
        for (int i = 0; i < size; i++) {
            add(init.invoke(i));
        }
    }

    /** The words joined by {@code spaces} spaces each. */
    public String getLineText(int spaces) {
        StringBuilder separator = new StringBuilder();
        for (int i = 0; i < spaces; i++) {
            separator.append(' ');
        }
        return String.join(separator, this);
    }

    /** Characters of the line as it is shown, the words joined by single spaces. */
    public int length() {
        return getLineText(1).length();
    }

    /** The kind of line, by its count of letters (spaces between words not counted). */
    public int getKind() {
        int letters = 0;
        for (String word : this) {
            letters += word.length();
        }
        return letters;
    }

    /** The words grouped {@code wordsPerRow} to a row, each row joined by spaces. */
    public List<String> rows(int wordsPerRow) {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < size(); i += wordsPerRow) {
            rows.add(String.join(" ", subList(i, Math.min(i + wordsPerRow, size()))));
        }
        return rows;
    }

    /** The first {@code count} words. */
    public List<String> take(int count) {
        return new ArrayList<>(subList(0, Math.min(count, size())));
    }

    public TextLine copy() {
        return new TextLine(this);
    }

    /** The line with each word capitalized: first letter upper case, the rest lower case. */
    public TextLine changeCase() {
        TextLine line = new TextLine();
        for (String word : this) {
            line.add(word.isEmpty() ? word
                    : word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1).toLowerCase(Locale.ROOT));
        }
        return line;
    }

    /** Wolesbro draws its capitals at the lower-case letters, so the line goes to lower case. */
    public TextLine forWolesbroFont() {
        TextLine line = new TextLine();
        for (String word : this) {
            line.add(word.toLowerCase(Locale.ROOT));
        }
        return line;
    }

    /** Permanent Marker has capitals only, so the line goes to upper case. */
    public TextLine forPermanentMarkerFont() {
        TextLine line = new TextLine();
        for (String word : this) {
            line.add(word.toUpperCase(Locale.ROOT));
        }
        return line;
    }
}
