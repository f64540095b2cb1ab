package ly.img.android.pesdk.backend.model.state;

import java.text.SimpleDateFormat;
import java.util.Date;

import l9.l_2;

import m9.j_2;

import u9.c_2;

// Formats the current date with the pattern from the second match group, or yields an empty string.
public final class DateStampFormatter extends j_2 implements l_2 {
    public static final DateStampFormatter INSTANCE = new DateStampFormatter();

    public DateStampFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        c_2 formatArguments = (c_2) obj;
        // Fewer than two groups means no pattern, so the result is empty.
        if (formatArguments.a().size() > 1) {
            // A new formatter is built on each call, using SaveSettings.locale; an invalid pattern
            // makes SimpleDateFormat throw IllegalArgumentException.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat((String) formatArguments.a().get(1), SaveSettings.locale);
            str = simpleDateFormat.format(new Date());
        } else {
            str = "";
        }
        return str;
    }
}
