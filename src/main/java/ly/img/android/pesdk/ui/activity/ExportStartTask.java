package ly.img.android.pesdk.ui.activity;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.internal.mlkit_vision_mediapipe.q0_2;

import app.event.EditorIntentWrapper;
import app.event.RunPermissionCheckAction;
import app.event.SaveEditorAction;

import export.OutputFormat;
import export.OutputType;

import java.io.File;
import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.f0_2;

import app.list.PermissionRequester;

import app.settings.StateHandler;

import editor.tasks.ExportUriCallback;

public final class ExportStartTask extends ThreadUtils.WorkerTask {
    public final EditorActivity editor;

    @Override
    public final void run() {
        StateHandler stateHandler = editor.getStateHandler();
        EditorSaveState saveState = (EditorSaveState) stateHandler.get(Reflection.getOrCreateKotlinClass(EditorSaveState.class));

        // EditorSaveState.l is set by exportState, so a second request during an export is only
        // logged.
        if (saveState.l) {
            Log.e("IMGLY", "Still in export");
        } else {

            Ref.BooleanRef add = new Ref.BooleanRef();
            final EditorSaveState task = saveState;
            final EditorActivity editor2 = editor;

                // Without a broadcast, the output type decides. 0 always exports, 1 asks
                // task.D(false), and 2 never exports.
                if (editor.broadcastName == null) {
                    SaveSettings saveSettings = (SaveSettings) stateHandler.get(Reflection.getOrCreateKotlinClass(SaveSettings.class));
                    switch (saveSettings.getOutputLocation().ordinal()) {
                        case 0:
                            add.element = true;
                            break;
                        case 1:
                            add.element = task.D(false);
                            break;
                        case 2:
                            add.element = false;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    // When there is no export, the editor finishes with the source uri as both
                    // media and source and exported false.
                    if (!add.element) {
                        LoadSettings loadSettings = (LoadSettings) stateHandler.get(Reflection.getOrCreateKotlinClass(LoadSettings.class));
                        Uri source = loadSettings.P();
                        editor.handleSaveResult(source, source, false);
                    }
                }

                // A configured broadcast always exports.
                if (editor.broadcastName != null || add.element) {
                    final RunPermissionCheckAction runPermissionCheck = new RunPermissionCheckAction(editor2);
                    final SaveEditorAction saveEditorAction = new SaveEditorAction(editor2, task, add);

                    // Reset
                    task.m = null;
                    task.n = null;

                    SaveSettings saveSettings = (SaveSettings) task.i(SaveSettings.class);
                    // Ordinals other than 0, 1 and 2 start nothing.
                    switch (saveSettings.P().ordinal()) {
                        case 0: {
                            String extension = task.z().extension;

                            // On IOException the trace is only printed and no export starts.
                            try {
                                // Written to the default temp directory with the "imgly_" prefix
                                // and the format's extension.
                                File cacheFile = File.createTempFile("imgly_", extension);

                                task.m = Uri.fromFile(cacheFile);
                                saveEditorAction.invoke();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                        case 1: {
                            // The configured uri is used as is.
                            task.m = (Uri) saveSettings.outputUri.getValue(saveSettings, SaveSettings.properties4[2]);
                            saveEditorAction.invoke();
                        }
                        break;

                        case 2: {
                            OutputFormat format = task.z();
                            String folder = (String) saveSettings.outputFolder.getValue(saveSettings, SaveSettings.properties4[0]);
                            if (folder == null) {
                                // A null folder becomes an empty string.
                                folder = "";
                            }
                            String name = (String) saveSettings.outputName.getValue(saveSettings, SaveSettings.properties4[1]);
                            // A null name is replaced by the current time in milliseconds, then
                            // passed through SaveSettings.G.
                            name = (String) SaveSettings.G.invoke(name == null ? String.valueOf(System.currentTimeMillis()) : name);
                            ExportUriCallback callback = new ExportUriCallback(task, runPermissionCheck, saveEditorAction);

                            // From API 29 no storage permission is requested.
                            if (Build.VERSION.SDK_INT >= 29) {
                                callback.invoke(q0_2.d(editor2, format, folder, name));
                            } else {
                                // below Android 10 the storage permission is needed to write the file
                                PermissionRequester.request(new EditorIntentWrapper.ActivityHolder(editor2),
                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                        new f0_2(callback, editor2, format, folder, name));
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
