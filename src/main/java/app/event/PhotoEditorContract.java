/*
 * Activity result contract that launches the photo editor with a SettingsList and turns its reply
 * into an EditorResult. createIntent stores the list in the launch intent through
 * PhotoEditorBuilder.withSettings. parseResult wraps the returned intent or, when there is none,
 * builds a canceled result itself.
 */
package app.event;

import android.content.Context;
import android.content.Intent;

import editor.settings.PesdkSettings;
import androidx.activity.result.contract.ActivityResultContract;
import app.license.SettingsMode;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import kotlin.jvm.internal.Reflection;
import app.settings.SettingsList;
import results.EditorResult;
import util.IntentExtras;

/**
 * Result contract to open the {@link PhotoEditorActivity} with a settings list.
 */
public final class PhotoEditorContract extends ActivityResultContract {
    /**
     * Editor activity to launch; the photo editor is used when this is null.
     */
    public final Class<? extends EditorActivity> editorActivityClass = null;

    @Override
    public final Intent createIntent(Context context, Object input) {
        // The input must be a SettingsList; any other type fails the cast with ClassCastException.
        SettingsList settingsList = (SettingsList) input;
        Class<?> activityClass = this.editorActivityClass;
        // The field is final and declared null, so PhotoEditorActivity is chosen here.
        if (activityClass == null) {
            int defaultTheme = PhotoEditorBuilder.DEFAULT_THEME;
            activityClass = PhotoEditorActivity.class;
        }

        Intent intent = new Intent(context, activityClass);
        (new PhotoEditorBuilder(intent)).withSettings(settingsList);
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        EditorResult result;
        // A null intent, whatever the result code, becomes a non-strict result with status
        // CANCELED_BY_SYSTEM, product PESDK and new PesdkSettings(false) as its settings.
        if (intent == null) {
            EditorResult.Status reason = EditorResult.Status.CANCELED_BY_SYSTEM;
            Intent resultIntent = new Intent();
            resultIntent.putExtra("IS_IMGLY_RESULT", true);
            result = new EditorResult(resultIntent);
            result.strict = false;
            EditorResult.IntentExtra statusKey = result.statusKey;
            // Each value goes into the fresh intent under the key that the matching EditorResult
            // extra names, along with its class.
            IntentExtras.put(result.intent, statusKey.key, Reflection.getOrCreateKotlinClass(EditorResult.Status.class), reason);
            SettingsMode product = SettingsMode.PESDK;
            EditorResult.IntentExtra productKey = result.productKey;
            IntentExtras.put(result.intent, productKey.key, Reflection.getOrCreateKotlinClass(SettingsMode.class), product);
            PesdkSettings lastSettings = new PesdkSettings(false);
            EditorResult.IntentExtra settingsKey = result.settingsKey;
            IntentExtras.put(result.intent, settingsKey.key, Reflection.getOrCreateKotlinClass(SettingsList.class), lastSettings);
        } else {
            // A real reply is wrapped as is, with whatever status and settings the editor put in
            // it.
            result = new EditorResult(intent);
        }

        return result;
    }
}
