/*
 * Activity result contract that launches the video editor with a SettingsList and turns its reply
 * into an EditorResult. createIntent stores the list in the launch intent through
 * VideoEditorBuilder.withSettings. parseResult wraps the returned intent or, when there is none,
 * builds a canceled result itself.
 */
package app.event;

import android.content.Context;
import android.content.Intent;

import editor.settings.VesdkSettings;
import androidx.activity.result.contract.ActivityResultContract;
import app.license.SettingsMode;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.activity.VideoEditorActivity;
import kotlin.jvm.internal.Reflection;
import app.settings.SettingsList;
import results.EditorResult;
import util.IntentExtras;

/**
 * Result contract to open the {@link VideoEditorActivity} with a settings list.
 */
public final class VideoEditorContract extends ActivityResultContract {
    /**
     * Editor activity to launch; the video editor is used when this is null.
     */
    public final Class<? extends EditorActivity> editorActivityClass = null;

    @Override
    public final Intent createIntent(Context context, Object input) {
        // The input must be a SettingsList; any other type fails the cast with ClassCastException.
        SettingsList settingsList = (SettingsList) input;
        Class<?> activityClass = this.editorActivityClass;
        // The field is final and declared null, so VideoEditorActivity is chosen here.
        if (activityClass == null) {
            int defaultTheme = VideoEditorBuilder.DEFAULT_THEME;
            activityClass = VideoEditorActivity.class;
        }

        Intent intent = new Intent(context, activityClass);
        (new VideoEditorBuilder(intent)).withSettings(settingsList);
        // withSettings wrote the settings into this same intent, which the wrapper holds by
        // reference, so it is returned ready to launch.
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        EditorResult editorSDKResult;
        // A null intent, whatever the result code, becomes a non-strict result with status
        // CANCELED_BY_SYSTEM, product VESDK and new VesdkSettings(false) as its settings.
        if (intent == null) {
            EditorResult.Status reason = EditorResult.Status.CANCELED_BY_SYSTEM;
            Intent resultIntent = new Intent();
            resultIntent.putExtra("IS_IMGLY_RESULT", true);
            editorSDKResult = new EditorResult(resultIntent);
            editorSDKResult.strict = false;
            EditorResult.IntentExtra statusKey = editorSDKResult.statusKey;
            // Each value goes into the fresh intent under the key that the matching EditorResult
            // extra names, along with its class.
            IntentExtras.put(editorSDKResult.intent, statusKey.key, Reflection.getOrCreateKotlinClass(EditorResult.Status.class), reason);
            SettingsMode product = SettingsMode.VESDK;
            EditorResult.IntentExtra productKey = editorSDKResult.productKey;
            IntentExtras.put(editorSDKResult.intent, productKey.key, Reflection.getOrCreateKotlinClass(SettingsMode.class), product);
            VesdkSettings lastSettings = new VesdkSettings(false);
            EditorResult.IntentExtra settingsKey = editorSDKResult.settingsKey;
            IntentExtras.put(editorSDKResult.intent, settingsKey.key, Reflection.getOrCreateKotlinClass(SettingsList.class), lastSettings);
        } else {
            // A real reply is wrapped as is, with whatever status and settings the editor put in
            // it.
            editorSDKResult = new EditorResult(intent);
        }

        return editorSDKResult;
    }
}
