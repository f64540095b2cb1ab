/*
 * Turns one TextLine into a string of its words separated by single spaces, as
 * RowObviLix.mergeLines does for each line.
 */
package app.obvilix;

import textline.TextLine;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WordJoiner extends Lambda implements Function1 {

    public final static WordJoiner INSTANCE = new WordJoiner();

    public WordJoiner() {
        super(1);
    }

    @Override
    public final Object invoke(Object line) {
        TextLine words = (TextLine) line;
        return String.join(" ", words);
    }
}
