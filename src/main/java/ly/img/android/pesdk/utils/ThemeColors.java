package ly.img.android.pesdk.utils;

import android.content.Context;
import android.util.TypedValue;

import app.settings.StateHandler;

/** Reads colors that the editor's theme sets by attribute. */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The color the context's theme gives the attribute; transparent when it sets none. */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /** The color of the attribute in the theme of the editor the handler belongs to. */
    public static int resolveColor(StateHandler stateHandler, int attr) {
        return resolveColor(stateHandler.getContext(), attr);
    }
}
