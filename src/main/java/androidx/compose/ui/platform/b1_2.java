package androidx.compose.ui.platform;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's own inspector constants.
 */
public final class b1_2 {
    /**
     * The description block of values that give the inspector nothing: it adds no entries.
     */
    public static final Function1<Object, Unit> a_5 = info -> Unit.INSTANCE;

    private b1_2() {
    }
}
