/*
 * Maps UI state models, tool panels, view holders, editor widgets and buttons to the
 * ActionRegistry each uses. Every value is created once in the static initializer, and the same
 * instance serves all lookups of its key. Keys are compared by exact Class, so subclasses of these
 * views find no entry. The twelve keys are distinct, so no put replaces another.
 */
package registry;

import java.util.HashMap;

import app.tool.CancelToolCallRegistry;
import app.tool.EnterToolCallRegistry;
import app.tool.EventCallRegistry;
import app.tool.MenuToggleView;
import app.tool.ToolPanelCallRegistry;
import app.tool.ToolPanelView;
import app.state.ActionRegistry;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.ColorOptionToolPanel;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import app.ui.binding.MenuCallRegistry;
import app.ui.binding.UiCallRegistry;
import app.viewholder.ColorViewHolderCalls;
import app.editor4.ProgressEventCalls;
import app.editor4.ProgressViewCalls;
import app.editor4.ToolMenuCalls;
import app.editor4.ToolStackCalls;

public final class ViewHolderFactories {
    public static HashMap<Class<?>, ActionRegistry> factories;

    static {
        factories = new HashMap<>();
        // The two state models get separate registries from app.ui.binding.
        factories.put(UiState.class, new MenuCallRegistry());
        factories.put(UiStateMenu.class, new UiCallRegistry());
        factories.put(ColorOptionToolPanel.class, new ly.img.android.pesdk.ui.panels.ColorPipetteEventRegistry());
        factories.put(ColorViewHolder.class, new ColorViewHolderCalls());
        // The widgets from here to ToolContainer take their registries from app.editor4.
        factories.put(EditorRootView.class, new ProgressEventCalls());
        factories.put(ImgLyTitleBar.class, new ToolMenuCalls());
        factories.put(ProgressView.class, new ProgressViewCalls());
        factories.put(ToolContainer.class, new ToolStackCalls());
        // The app.tool registries below pair AcceptButton, MenuToggleView, CancelButton and
        // ToolPanelView one to one.
        factories.put(AcceptButton.class, new EventCallRegistry());
        factories.put(MenuToggleView.class, new EnterToolCallRegistry());
        factories.put(CancelButton.class, new CancelToolCallRegistry());
        factories.put(ToolPanelView.class, new ToolPanelCallRegistry());
    }
}
