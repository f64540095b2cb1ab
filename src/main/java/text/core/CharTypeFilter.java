/*
 * Rejects a whole insertion when any of its characters is a surrogate half or of type
 * OTHER_SYMBOL, and otherwise accepts it unchanged.
 */
package text.core;

import android.text.InputFilter;
import android.text.Spanned;

public final class CharTypeFilter implements InputFilter {

    public static final CharTypeFilter INSTANCE = new CharTypeFilter();

    @Override
    public CharSequence filter(
        CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if ((type == Character.SURROGATE) || (type == Character.OTHER_SYMBOL)) {
                // The empty result discards the entire source range, not only the offending
                // character; returning null keeps the source as typed.
                return "";
            }
        }
        return null;
    }
}
