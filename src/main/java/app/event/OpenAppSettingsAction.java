/*
 * One-argument callback that opens the system application-details settings screen when given true,
 * and does nothing when given false.
 */
package app.event;

import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.activity.EditorActivity;

public final class OpenAppSettingsAction extends Lambda implements Function1 {
    public final EditorActivity activity;

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            EditorActivity activity = this.activity;
            Intent intent = new Intent();
            EditorActivity context = this.activity;
            // The package URI is built from the activity's own package name, so the settings
            // screen opened is the one for this app.
            Uri data = Uri.fromParts("package", context.getPackageName(), (String) null);
            Intent action = intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            action.setData(data);
            activity.startActivity(intent);
        }
        return Unit.INSTANCE;
    }

    /**
     * A non-Boolean argument to invoke fails with ClassCastException at the unboxing cast.
     */
    public OpenAppSettingsAction(EditorActivity activity) {
        super(1);
         this.activity = activity;
    }

}
