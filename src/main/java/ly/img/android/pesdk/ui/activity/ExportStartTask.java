/*
 * Decides on a worker thread whether the editor's work is exported, and where it goes. While an
 * export is already running it only logs. Without a broadcast, the output mode can end the session
 * straight away through handleSaveResult using the source URI. Otherwise it clears the previous
 * output and picks a URI by output location: a temp file, the configured URI, or a folder and name
 * resolved to a URI, with a storage permission request first below API 29. The save then starts
 * through SaveEditorAction.
 */
package ly.img.android.pesdk.ui.activity;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.internal.mlkit_vision_mediapipe.q0_2;

import app.event.EditorIntentWrapper;
import app.event.RunPermissionCheckAction;
import app.event.SaveEditorAction;

import ly.img.android.pesdk.backend.model.constant.ExportFormat;

import java.io.File;
import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.constant.OutputMode;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.UriCallback;

import app.list.PermissionRequester;

import app.settings.StateHandler;

import editor.tasks.ExportUriCallback;

public final class ExportStartTask extends ThreadUtils.WorkerTask {
    /**
     * The activity whose state handler, broadcast settings and result methods the task uses.
     */
    public final EditorActivity editor;

    @Override
    public final void run() {
        StateHandler stateHandler = editor.getStateHandler();
        EditorSaveState saveState = (EditorSaveState) stateHandler.get(Reflection.getOrCreateKotlinClass(EditorSaveState.class));

        // EditorSaveState.saving is set by exportState, so a second request during an export is only
        // logged.
        if (saveState.saving) {
            Log.e("IMGLY", "Still in export");
        } else {

            // False by default. It stays false when a broadcast is configured, yet the export
            // still goes ahead, and the same reference is handed to SaveEditorAction.
            Ref.BooleanRef add = new Ref.BooleanRef();
            final EditorSaveState task = saveState;
            final EditorActivity editor2 = editor;

                // Without a broadcast, the output mode decides. 0 always exports, 1 asks
                // task.hasChanges(false), and 2 never exports.
                if (editor.broadcastName == null) {
                    SaveSettings saveSettings = (SaveSettings) stateHandler.get(Reflection.getOrCreateKotlinClass(SaveSettings.class));
                    switch (((OutputMode) saveSettings.outputMode.getValue(saveSettings, SaveSettings.properties4[3])).ordinal()) {
                        case 0:
                            add.element = true;
                            break;
                        case 1:
                            add.element = task.hasChanges(false);
                            break;
                        case 2:
                            add.element = false;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    // When nothing is exported, the source is passed as both URIs with save false,
                    // which produces a DONE_WITHOUT_EXPORT result. The export block below is then
                    // skipped.
                    if (!add.element) {
                        LoadSettings loadSettings = (LoadSettings) stateHandler.get(Reflection.getOrCreateKotlinClass(LoadSettings.class));
                        Uri source = loadSettings.getSource();
                        editor.handleSaveResult(source, source, false);
                    }
                }

                // A configured broadcast always leads to an export, whatever the output mode is.
                if (editor.broadcastName != null || add.element) {
                    final RunPermissionCheckAction runPermissionCheck = new RunPermissionCheckAction(editor2);
                    final SaveEditorAction saveEditorAction = new SaveEditorAction(editor2, task, add);

                    // Reset
                    task.outputUri = null;
                    // Clears the URI and format of any earlier export so that neither leaks into
                    // this one.
                    task.outputFormat = null;

                    SaveSettings saveSettings = task.getState(SaveSettings.class);
                    // Output location ordinals other than 0 to 2 match no case, so no save starts.
                    switch (saveSettings.getOutputLocation().ordinal()) {
                        case 0: {
                            String extension = task.resolveOutputFormat().extension;

                            try {
                                // The resolved extension is used as the file suffix, and the file
                                // is created in the default temp directory.
                                File cacheFile = File.createTempFile("imgly_", extension);

                                task.outputUri = Uri.fromFile(cacheFile);
                                saveEditorAction.invoke();
                            } catch (IOException e) {
                                // If the temp file cannot be created, the trace is printed and
                                // saveEditorAction is never invoked.
                                e.printStackTrace();
                            }
                        }
                        break;

                        case 1: {
                            // The configured URI is used as it stands and the save starts straight
                            // away.
                            task.outputUri = (Uri) saveSettings.outputUri.getValue(saveSettings, SaveSettings.properties4[2]);
                            saveEditorAction.invoke();
                        }
                        break;

                        case 2: {
                            ExportFormat format = task.resolveOutputFormat();
                            String folder = (String) saveSettings.outputFolder.getValue(saveSettings, SaveSettings.properties4[0]);
                            if (folder == null) {
                                // A null folder becomes an empty string before the URI is
                                // resolved.
                                folder = "";
                            }
                            String name = (String) saveSettings.outputName.getValue(saveSettings, SaveSettings.properties4[1]);
                            // A null name is replaced by the current time in milliseconds, then
                            // passed through SaveSettings.tagReplacer.
                            name = (String) SaveSettings.tagReplacer.invoke(name == null ? String.valueOf(System.currentTimeMillis()) : name);
                            // Receives the resolved URI from both branches below, then runs the
                            // permission check and the save.
                            ExportUriCallback callback = new ExportUriCallback(task, runPermissionCheck, saveEditorAction);

                            // From API 29 on, the URI is resolved directly, with no storage
                            // permission request.
                            if (Build.VERSION.SDK_INT >= 29) {
                                callback.invoke(q0_2.d(editor2, format, folder, name));
                            } else {
                                // below Android 10 the storage permission is needed to write the file
                                PermissionRequester.request(new EditorIntentWrapper.ActivityHolder(editor2),
                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                        new UriCallback(callback, editor2, format, folder, name));
                            }
                        }
                        break;

                    }
                }
        }
    }

    public ExportStartTask(String name, EditorActivity editor) {
        super(name);
        this.editor = editor;
    }
}
