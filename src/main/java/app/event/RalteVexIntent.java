/*
 * Intent wrapper that only forwards both constructors to EditorIntentWrapper. The activity null
 * check runs after the super call.
 */
package app.event;

import android.app.Activity;

import android.content.Intent;

public class RalteVexIntent extends EditorIntentWrapper {
    public RalteVexIntent(Intent intent) {
        super(intent);
    }

    public RalteVexIntent(Activity activity, Class cls) {
        super(activity, cls);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
