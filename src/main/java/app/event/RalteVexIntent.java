package app.event;

import android.content.Intent;

/**
 * Only the Intent constructor produces a usable instance.
 */
public class RalteVexIntent extends EditorIntentWrapper {
    public RalteVexIntent(Intent intent) {
        super(intent);
    }

    // Always fails: the null check is given null.
    public RalteVexIntent(Class cls) {
        super(cls);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "activity");
        throw null;
    }
}
