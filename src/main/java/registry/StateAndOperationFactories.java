/*
 * Maps GL views, layers, backend state models and Rox operations to the ActionRegistry each uses,
 * with one instance per key created in the static initializer and shared by every lookup. Keys are
 * matched by exact Class equality, so a subclass finds no entry unless it is itself a key;
 * LayerBase and TransformLayer, for example, each have their own entry. All seventeen keys are
 * distinct, so no put overwrites an earlier one, and insertion order has no effect on lookups.
 */
package registry;

import java.util.HashMap;

import app.state.ActionRegistry;
import app.render.GlSurface;
import gl.GlSurfaceCalls;
import editor.preview.GlPreviewView;
import editor.preview.EditorCallTable;
import ui.editor.GlView;
import app.layer.render.AspectCallRegistry;
import layer.TransformOverlay;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.rox.RoxCropMaskOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxScreenOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation;
import app.operation.EditorImageRectCalls;
import app.operation.EditorPreviewCalls;
import app.operation.ExportProgressCalls;
import app.operation.LayerListCalls;
import app.operation.WatermarkCallRegistry;
import ly.img.android.pesdk.backend.layer.base.LayerBase;
import layer.ShowStateCalls;
import layer.ShowStateSyncCalls;
import layer.TransformLayer;
import editor.tasks.ImageRectCallRegistry;
import editor.tasks.ReadyCallRegistry;
import editor.tasks.SourceCallRegistry;
import editor.tasks.SourceInfoCallRegistry;
import editor.tasks.StateCallRegistry;
import editor.tasks.TrimCallRegistry;

public final class StateAndOperationFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        factories.put(GlSurface.class, new GlSurfaceCalls());
        // SettingsFactories maps this same class to TransformCallRegistry; the two maps are
        // independent.
        factories.put(TransformOverlay.class, new AspectCallRegistry());
        factories.put(LayerBase.class, new ShowStateCalls());
        factories.put(TransformLayer.class, new ShowStateSyncCalls());
        // The state models from here to VideoState each get a registry from editor.tasks.
        factories.put(EditorShowState.class, new StateCallRegistry());
        factories.put(HistoryState.class, new SourceCallRegistry());
        factories.put(LayerListSettings.class, new ImageRectCallRegistry());
        factories.put(LoadState.class, new ReadyCallRegistry());
        factories.put(TransformSettings.class, new SourceInfoCallRegistry());
        factories.put(VideoState.class, new TrimCallRegistry());
        // The Rox operations below take their registries from app.operation.
        factories.put(RoxCropMaskOperation.class, new ExportProgressCalls());
        factories.put(RoxLayerCombineOperation.class, new LayerListCalls());
        factories.put(RoxLoadOperation.class, new EditorImageRectCalls());
        factories.put(RoxScreenOperation.class, new EditorPreviewCalls());
        factories.put(RoxWatermarkOperation.class, new WatermarkCallRegistry());
        // This is editor.preview.EditorCallTable via the import; the next line names
        // ui.editor.EditorCallTable in full because both share a simple name.
        factories.put(GlPreviewView.class, new EditorCallTable());
        factories.put(GlView.class, new ui.editor.EditorCallTable());
    }
}
