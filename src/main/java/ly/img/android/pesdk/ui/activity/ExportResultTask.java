/*
 * Runs on a worker thread after a save has finished or been skipped. It builds an EXPORT_DONE or
 * DONE_WITHOUT_EXPORT result from the handler's settings, the output URI and an optional source
 * URI extra. It then sets EditorShowState.exportDone and posts a FinishOnMainThread, which sends
 * the result and closes the editor.
 */
package ly.img.android.pesdk.ui.activity;

import android.net.Uri;

import util.IntentExtras;

import kotlin.jvm.internal.Reflection;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

import results.EditorResult;

public final class ExportResultTask extends ThreadUtils.WorkerTask {
    /**
     * Chooses the status: true gives EXPORT_DONE and false gives DONE_WITHOUT_EXPORT.
     */
    public final boolean exported;
    public final EditorActivity editor;
    public final Uri outputUri;
    /**
     * When null, no source URI extra is added to the result intent.
     */
    public final Uri extraUri;

    @Override
    public final void run() {
        EditorResult.Builder result = new EditorResult.Builder(exported ? EditorResult.Status.EXPORT_DONE : EditorResult.Status.DONE_WITHOUT_EXPORT);
        result.setSettings(editor.getStateHandler().getSettingsList());
        result.setOutputUri(outputUri);
        Uri uri = extraUri;
        if (uri != null) {
            EditorResult editorResult = result.result;
            EditorResult.IntentExtra extra = editorResult.sourceUriExtra;
            // Written under the key from the result's sourceUriExtra, so readers find the source
            // URI under that same key.
            IntentExtras.put(editorResult.intent, extra.key, Reflection.getOrCreateKotlinClass(Uri.class), uri);
        }
        ((EditorShowState) editor.getStateHandler().get(Reflection.getOrCreateKotlinClass(EditorShowState.class))).exportDone = true;
        // exportDone is set before the result is handed to FinishOnMainThread, which sends it and
        // closes the editor.
        ThreadUtils.runOnMainThread(new FinishOnMainThread(editor, result));
    }

    public ExportResultTask(String name, boolean exported, final EditorActivity editor, Uri outputUri, Uri extraUri) {
        super(name);
        this.exported = exported;
        this.editor = editor;
        this.outputUri = outputUri;
        this.extraUri = extraUri;
    }
}
