/*
 * Supplies the placeholder text for the temperature sticker. The shared INSTANCE takes one
 * argument, casts it to Context and returns the string resource. It returns "Wait..." when the
 * context is null or the lookup gives null.
 */
package ly.img.android.pesdk.backend.sticker_smart;

import android.content.Context;

import com.sSmartEdit.proviadeo.eddittor.R;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class DefaultTextProvider extends Lambda implements Function1 {
    public static final DefaultTextProvider INSTANCE = new DefaultTextProvider();

    public DefaultTextProvider() {
        super(1);
    }

    @Override
    public final String invoke(final Object o) {
        // A non-Context argument fails here with ClassCastException; a null argument passes the
        // cast and takes the fallback.
        Context context = (Context) o;
        String defaultTemplate = "Wait...";
        if (context != null) {
            String customTemplate = context.getString(R.string.imgly_smart_sticker_temperature_default_text);
            if (customTemplate != null) {
                defaultTemplate = customTemplate;
            }
        }
        return defaultTemplate;
    }
}
