package androidx.compose.ui.platform;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's own base of values that describe themselves to a layout inspector: it keeps the
 * block that gives that description.
 */
public class d1_2 {
    public final Function1<Object, Unit> inspectorInfo;

    public d1_2(Function1<Object, Unit> inspectorInfo) {
        this.inspectorInfo = inspectorInfo;
    }
}
