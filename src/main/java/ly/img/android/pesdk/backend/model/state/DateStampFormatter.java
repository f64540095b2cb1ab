/*
 * A stateless singleton Kotlin function of one argument that turns a regex MatchResult into date
 * text, using the locale in SaveSettings.locale.
 */
package ly.img.android.pesdk.backend.model.state;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.text.MatchResult;

// Formats the current date with the pattern from the second match group, or yields an empty string.
public final class DateStampFormatter extends Lambda implements Function1 {
    public static final DateStampFormatter INSTANCE = new DateStampFormatter();

    public DateStampFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        MatchResult formatArguments = (MatchResult) obj;
        // Index 0 is the whole match, so more than one value means a capture group exists; a fresh
        // SimpleDateFormat is built on every call.
        if (formatArguments.getGroupValues().size() > 1) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat((String) formatArguments.getGroupValues().get(1), SaveSettings.locale);
            str = simpleDateFormat.format(new Date());
        } else {
            str = "";
        }
        return str;
    }
}
