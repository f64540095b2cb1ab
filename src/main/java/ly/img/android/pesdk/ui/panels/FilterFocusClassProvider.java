/*
 * Shared Function0 providers that give a settings class by kind: filterProvider (kind 0) returns
 * FilterSettings.class and focusProvider (kind 1) returns FocusSettings.class.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import kotlin.jvm.functions.Function0;

public final class FilterFocusClassProvider implements Function0 {
    public static final FilterFocusClassProvider filterProvider = new FilterFocusClassProvider(0);
    public static final FilterFocusClassProvider focusProvider = new FilterFocusClassProvider(1);
    public final int kind;

    public FilterFocusClassProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 yields FocusSettings, so an unexpected value still returns a class
        // rather than failing.
        switch (kind) {
            case 0:
                return FilterSettings.class;
            default:
                return FocusSettings.class;
        }
    }
}
