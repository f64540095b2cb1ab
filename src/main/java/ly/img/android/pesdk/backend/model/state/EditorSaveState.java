/*
 * Resolves where and in which format an edit is exported, and reports whether any edit-relevant
 * settings are active. createOutputUri clears the cached format and URI, then picks a URI by the
 * ordinal of the output location in SaveSettings, calling resolveOutputFormat when it needs an
 * extension or format. resolveOutputFormat stores its answer in outputFormat, so later calls reuse
 * it until createOutputUri clears it again. hasChanges combines enabled flags from several
 * settings with LayerListSettings tracking.
 */
package ly.img.android.pesdk.backend.model.state;

import android.content.Context;
import android.net.Uri;

import app.license.AppContextHolder;
import app.license.SettingsMode;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.internal.mlkit_vision_mediapipe.q0_2;
import com.sSmartEdit.proviadeo.eddittor.R;


import app.settings.EditableSettingsContainer;
import app.settings.StateHandler;

import java.io.File;
import java.util.Objects;

import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.ModelState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.utils.ClassLoadUtils;

import kotlin.jvm.internal.Reflection;

import app.operation.Operation;

import ly.img.android.pesdk.backend.model.constant.ExportFormat;

/**
 * Export target state: output format and URI, result listener and a saving flag.
 */
public final class EditorSaveState extends ImglyState {
    /**
     * AUTO until createOutputUri runs; that sets null, so resolveOutputFormat then falls back to
     * the export format in SaveSettings.
     */
    public ExportFormat outputFormat = ExportFormat.AUTO;
    public Uri outputUri;
    public SaveResultListener listener;
    public volatile boolean saving;

    public interface SaveResultListener {
        void onSaveComplete(StateHandler stateHandler, Uri uri, Uri uri2);
    }

    public final void createOutputUri() {
        try {
            // Both are cleared first: an ordinal other than 0, 1 or 2 leaves outputUri null, and
            // the ordinal 1 path never resolves a format, so outputFormat stays null there.
            this.outputUri = null;
            this.outputFormat = null;
            SaveSettings saveSettings = (SaveSettings) getState(kotlin.jvm.JvmClassMappingKt.getJavaClass(Reflection.getOrCreateKotlinClass(SaveSettings.class)));
            int ordinal = saveSettings.getOutputLocation().ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    this.outputUri = (Uri) saveSettings.outputUri.getValue(saveSettings, SaveSettings.properties4[2]);
                } else if (ordinal == 2) {
                    Context context = AppContextHolder.getAppContext();
                    ExportFormat format = resolveOutputFormat();
                    String folder = (String) saveSettings.outputFolder.getValue(saveSettings, SaveSettings.properties4[0]);
                    Objects.requireNonNull(SaveSettings.DEFAULTS);
                    TagReplacer tagReplacer = SaveSettings.tagReplacer;
                    String name = (String) saveSettings.outputName.getValue(saveSettings, SaveSettings.properties4[1]);

                    // A null folder becomes an empty string and a null name becomes the current
                    // time in milliseconds, which still goes through the tag replacer before being
                    // passed with the context and format to q0_2.d, whose result becomes
                    // outputUri.
                    this.outputUri = q0_2.d(context,
                            format,
                            folder == null ? "" : folder,
                            (String) tagReplacer.invoke(name == null ? String.valueOf(System.currentTimeMillis()) : name));
                }
            } else {
                // File.createTempFile uses the prefix imgly_ and the resolved format's extension
                // as suffix in the default temp directory; the file's URI becomes outputUri.
                this.outputUri = Uri.fromFile(File.createTempFile("imgly_", resolveOutputFormat().extension));
            }
        } catch (Throwable thrown) {
            // Any failure, including the checked IOException from createTempFile, is rethrown as
            // is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The non-short-circuit | runs every isSettingEnabled call. Passing true leaves TrimSettings
     * out, and VideoCompositionSettings counts only in VESDK mode. Example: with only TrimSettings
     * enabled and no tracking layer list, hasChanges(true) is false and hasChanges(false) is true.
     */
    public final boolean hasChanges(boolean z) {
        boolean z2 = false;
        boolean z3 = isSettingEnabled("ly.img.android.pesdk.backend.model.state.TransformSettings")
                | isSettingEnabled("ly.img.android.pesdk.backend.model.state.FilterSettings")
                | isSettingEnabled("ly.img.android.pesdk.backend.model.state.FocusSettings")
                | isSettingEnabled("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings")
                | isSettingEnabled("ly.img.android.pesdk.backend.model.state.AudioOverlaySettings")
                | isSettingEnabled("ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings");
        if (getMode2() == SettingsMode.VESDK) {
            z3 |= isSettingEnabled("ly.img.android.pesdk.backend.model.state.VideoCompositionSettings");
        }
        if (!z) {
            z3 |= isSettingEnabled("ly.img.android.pesdk.backend.model.state.TrimSettings");
        }
        EditableSettingsContainer container = stateHandler.get();
        // A null handler with no attachment throws StateNotAttachedException; a non-null handler
        // that is not a StateHandler skips the layer check, so layers then add nothing.
        if (container == null && !attached) {
            throw new ModelState.StateNotAttachedException();
        } else if (container instanceof StateHandler) {
            Settings settings = ((StateHandler) container).getStateOrNull(LayerListSettings.class);
            if (settings != null && settings.isTracking()) {
                z2 = true;
            }
        }
        return z3 | z2;
    }

    /**
     * An explicit non-AUTO format wins. AUTO gives VIDEO_MP4 when sourceState is not 3; otherwise
     * it gives PNG for PNG or GIF sources and JPEG for the rest, with a missing image source
     * counted as UNSUPPORTED and so JPEG. If the preview needs a checkerboard, PNG replaces any
     * AUTO result, even VIDEO_MP4.
     */
    public final ExportFormat resolveOutputFormat() {
        // resolvedFormat starts as PNG and takes the detected format only when no checkerboard is
        // needed.
        ExportFormat detectedFormat = ExportFormat.IMAGE_JPEG;
        ExportFormat resolvedFormat = ExportFormat.IMAGE_PNG;
        ExportFormat requestedFormat = this.outputFormat;
        if (requestedFormat == null) {
            SaveSettings saveSettings = (SaveSettings) getState(kotlin.jvm.JvmClassMappingKt.getJavaClass(Reflection.getOrCreateKotlinClass(SaveSettings.class)));
            requestedFormat = (ExportFormat) saveSettings.exportFormat.getValue(saveSettings, SaveSettings.properties4[4]);
        }
        if (requestedFormat == ExportFormat.AUTO) {
            ModelState state = getState(LoadState.class);
            Intrinsics.checkNotNullExpressionValue(state, "getStateModel(LoadState::class.java)");
            LoadState loadState = (LoadState) state;
            if (loadState.sourceState != 3) {
                detectedFormat = ExportFormat.VIDEO_MP4;
            } else {
                ImageSource activeImageSource = loadState.getActiveImageSource();
                ImageFileFormat imageFormat;
                if (activeImageSource == null) {
                    imageFormat = ImageFileFormat.UNSUPPORTED;
                } else {
                    imageFormat = activeImageSource.getImageFormat();
                    Intrinsics.checkNotNullExpressionValue(imageFormat, "{\n                    im\u2026eFormat\n                }");
                }
                if (imageFormat == ImageFileFormat.PNG || imageFormat == ImageFileFormat.GIF) {
                    detectedFormat = resolvedFormat;
                }
            }
            if (!((EditorShowState) getState(kotlin.jvm.JvmClassMappingKt.getJavaClass(Reflection.getOrCreateKotlinClass(EditorShowState.class)))).needsCheckerboard()) {
                resolvedFormat = detectedFormat;
            }
        } else {
            resolvedFormat = requestedFormat;
        }
        // Cached, so a later call returns it without detection: a JPEG source shown transparent
        // stays PNG even after transparency is switched off.
        this.outputFormat = resolvedFormat;
        return resolvedFormat;
    }

    public final Class<? extends Operation>[] getExportOperations() {
        // Export operations are the classes listed in the imgly_operator_export_stack array,
        // loaded as Operation subclasses.
        return ClassLoadUtils.recursiveClassArrayLoad(R.array.imgly_operator_export_stack, Operation.class);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
