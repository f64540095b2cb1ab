/*
 * Acts as a one-argument Kotlin function that scans a string for tags in angle brackets and
 * rebuilds it. Text between matches is copied unchanged, and each match is replaced by the text
 * DateStampFormatter returns for it. SaveSettings uses INSTANCE as the shared replacer.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

/**
 * Replaces every <tag> in a name with the text produced by DateStampFormatter.
 */
public final class TagReplacer extends Lambda implements Function1 {

    public static final TagReplacer INSTANCE = new TagReplacer();

    public TagReplacer() {
        super(1);
    }

    @Override
    public final Object invoke(Object input) {
        String name = (String) input;
        // The pattern matches a '<', then a run without any '<', then a '>'. In "a<b<c>" the match
        // is "<c>", because the first '<' cannot reach a '>' without crossing another '<'.
        Regex pattern = new Regex("[<]([^<]*)[>]");
        DateStampFormatter transform = DateStampFormatter.INSTANCE;
        // index marks where the next unmatched text begins and starts at the beginning of the
        // string.
        int index = 0;
        MatchResult match = pattern.find(name, 0);
        String result;
        if (match != null) {
            int length = name.length();
            StringBuilder sb = new StringBuilder(length);

            do {
                // This copies the plain text between the previous match and the current one.
                sb.append(name, index, match.getRange().getStart().intValue());
                sb.append((CharSequence) transform.invoke(match));
                // Adding 1 to the inclusive end gives the resume position. In "img_<x>.jpg" the
                // match spans 4 to 6, so copying resumes at 7 with ".jpg".
                index = match.getRange().getEndInclusive().intValue() + 1;
                match = match.next();
            } while (index < length && match != null);

            // The tail is copied only when text remains after the last match; a tag at the very
            // end leaves nothing to append.
            if (index < length) {
                sb.append(name, index, length);
            }

            result = sb.toString();
        } else {
            // When there is no tag at all, the input is returned as its string form.
            result = name.toString();
        }

        return result;
    }

}
