package ly.img.android.pesdk.backend.operator.rox;

import java.util.concurrent.atomic.AtomicInteger;

import app.gltexture.ImageData;
import app.license.SettingsMode;
import app.operation.Operation;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaverVideo;
import render.request.LayerRequest;
import saver.RoxSaver;
import saver.RoxSaverPhoto;

/**
 * The last step of the export chain (R.array.imgly_operator_export_stack): each render of the
 * chain writes chunks of the output with the saver of the product (photo or video) until it is
 * done, then tells EditorSaveState's listener. Its output is the file, not a texture.
 */
public class RoxSaveOperation extends Operation {
    /**
     * Editors on screen (counted between onResume and onPause): while any is, the export leaves
     * the GL thread to the preview after each short chunk run.
     */
    public static final AtomicInteger instancedForceLowPriority = new AtomicInteger(0);
    /**
     * Exports running in the background (RenderService).
     */
    public static final AtomicInteger backgroundTaskCount = new AtomicInteger(0);

    public static final int LOW_PRIORITY_BUDGET_MS = 15;
    public static final int BACKGROUND_BUDGET_MS = 500;

    public RoxSaver saver;
    public boolean exportStarted = false;

    public final RoxSaver getSaver() {
        if (saver == null) {
            saver = getStateHandler().getMode() == SettingsMode.VESDK ? new RoxSaverVideo(this) : new RoxSaverPhoto(this);
        }
        return saver;
    }

    @Override
    public ImageData doOperation(LayerRequest requested) {
        RoxSaver saver = getSaver();
        EditorSaveState saveState = getStateHandler().getStateModel(EditorSaveState.class);
        ProgressState progressState = getStateHandler().getStateModel(ProgressState.class);
        if (!exportStarted) {
            exportStarted = true;
            saveState.saving = true;
            if (!progressState.isExporting()) {
                progressState.startExport();
            }
            saver.startExport();
            saver.startChunkBench();
        }
        int budget = instancedForceLowPriority.get() > 0 ? LOW_PRIORITY_BUDGET_MS : BACKGROUND_BUDGET_MS;
        long end = System.currentTimeMillis() + budget;
        RoxSaver.ChunkStatus status;
        do {
            status = saver.processChunk(budget);
        } while (status == RoxSaver.ChunkStatus.PROCESSING && System.currentTimeMillis() < end);
        if (status == RoxSaver.ChunkStatus.DONE) {
            saver.finishingExport();
            exportStarted = false;
            saveState.saving = false;
            progressState.finishExport();
            EditorSaveState.SaveResultListener listener = saveState.listener;
            if (listener != null) {
                listener.onSaveComplete(getStateHandler(), getStateHandler().getStateModel(LoadSettings.class).getSource(), saveState.outputUri);
            }
        } else {
            // Not done: the export chain is rendered again for the next chunks.
            isIncomplete = true;
            flagAsDirty();
        }
        return null;
    }

    /**
     * The chain is dropped before the export was done: the saver stops its run.
     */
    @Override
    public void onOperatorReleased() {
        if (saver != null && exportStarted) {
            saver.interruptChunkBench();
            exportStarted = false;
        }
        super.onOperatorReleased();
    }

    @Override
    public void onRebound() {
        super.onRebound();
        if (saver != null) {
            saver.onGlContextCreated();
        }
    }

    /**
     * The saver reads the chain's result into its own output; it holds no texture of that size.
     */
    @Override
    public float getEstimatedMemoryConsumptionFactor() {
        return 0f;
    }
}
