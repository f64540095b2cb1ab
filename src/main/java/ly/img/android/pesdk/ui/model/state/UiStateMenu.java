package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;
import java.util.HashMap;

import app.settings.StateHandler;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

/**
 * The stack of open tools of the editor. At its bottom stands the root tool: the main menu, or in
 * single tool mode the only tool. Each tool's panel is created once and kept.
 */
public class UiStateMenu extends ImglyState {

    public static final String MAIN_MENU_TOOL_ID = "imgly_tool_mainmenu";

    /**
     * The id of the only tool in single tool mode (set by {@link UiConfigMainMenu}), null otherwise.
     */
    public String singleToolId = null;
    /**
     * The open tools, the root first and the current one last.
     */
    public final ArrayList<ToolPanelItem> menuItems = new ArrayList<>();
    private final HashMap<Class<? extends AbstractToolPanel>, AbstractToolPanel> panels = new HashMap<>();
    /** The tool last opened for a selected layer, null when none. */
    private String layerToolId = null;

    public UiStateMenu() {
        super();
    }

    /**
     * The id of the tool at the bottom of the stack.
     */
    public final String getRootToolId() {
        return singleToolId != null ? singleToolId : MAIN_MENU_TOOL_ID;
    }

    /**
     * The tool on top of the stack; the root tool when no tool is open.
     */
    public final synchronized ToolPanelItem getCurrentTool() {
        if (menuItems.isEmpty()) {
            menuItems.add(requireTool(getRootToolId()));
        }
        return menuItems.get(menuItems.size() - 1);
    }

    /**
     * The panel of the current tool, created on first use.
     */
    public final AbstractToolPanel getCurrentPanel() {
        return getPanel(getCurrentTool().panelClass);
    }

    public final synchronized AbstractToolPanel getPanel(Class<? extends AbstractToolPanel> panelClass) {
        AbstractToolPanel panel = panels.get(panelClass);
        if (panel == null) {
            try {
                panel = panelClass.getConstructor(StateHandler.class).newInstance(getSettings2());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Tool panel " + panelClass.getName() + " can't be created", e);
            }
            panels.put(panelClass, panel);
        }
        return panel;
    }

    /**
     * Opens the tool on top of the current one.
     */
    public final void openSubTool(String toolId) {
        ToolPanelItem tool = requireTool(toolId);
        synchronized (this) {
            getCurrentTool();
            menuItems.add(tool);
        }
        dispatchEvent("UiStateMenu.ENTER_TOOL", false);
        dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false);
    }

    /**
     * Closes all open tools down to the root and opens the tool on it; the root tool itself just
     * closes the others.
     */
    public final void openMainTool(String toolId) {
        ToolPanelItem tool = requireTool(toolId);
        ArrayList<ToolPanelItem> closed;
        synchronized (this) {
            ToolPanelItem root = menuItems.isEmpty() ? requireTool(getRootToolId()) : menuItems.get(0);
            closed = new ArrayList<>(menuItems.subList(Math.min(1, menuItems.size()), menuItems.size()));
            menuItems.clear();
            menuItems.add(root);
            if (!root.getId().equals(toolId)) {
                menuItems.add(tool);
            }
        }
        for (int i = closed.size() - 1; i >= 0; i--) {
            getPanel(closed.get(i).panelClass).leave(false);
        }
        dispatchEvent("UiStateMenu.ENTER_TOOL", false);
        dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false);
    }

    /**
     * Closes the current tool, keeping its changes or, with {@code revert}, dropping them. The
     * root tool stays open.
     */
    public final void closeTool(boolean revert) {
        ToolPanelItem closed;
        if (menuItems.size() > 1) {
            // Told while the tool that is left is still the current one.
            dispatchEvent(revert ? "UiStateMenu.CANCEL_AND_LEAVE" : "UiStateMenu.ACCEPT_AND_LEAVE", false);
        }
        synchronized (this) {
            if (menuItems.size() <= 1) {
                return;
            }
            closed = menuItems.remove(menuItems.size() - 1);
        }
        getPanel(closed.panelClass).leave(revert);
        dispatchEvent(revert ? "UiStateMenu.LEAVE_AND_REVERT_TOOL" : "UiStateMenu.LEAVE_TOOL", false);
        // Back on the ground the selection is dropped before the tool container detaches the
        // closed panel, so a layer that panel selects when it leaves (a new text) stays selected.
        if (isAtRoot()) {
            dispatchEvent("UiStateMenu.ENTER_GROUND", false);
        }
        dispatchEvent("UiStateMenu.TOOL_STACK_CHANGED", false);
    }

    public final boolean isAtRoot() {
        return getRootToolId().equals(getCurrentTool().getId());
    }

    /**
     * Accept pressed on the root tool: the editor saves its result.
     */
    public final void notifySaveClicked() {
        dispatchEvent("UiStateMenu.SAVE_CLICKED", false);
        dispatchEvent("UiStateMenu.ACCEPT_CLICKED", false);
    }

    /**
     * Cancel pressed on the root tool: the editor closes without a result.
     */
    public final void notifyCancelClicked() {
        dispatchEvent("UiStateMenu.CLOSE_CLICKED", false);
    }

    /**
     * Follows the selected layer: opens its tool (or binds the open tool's panel to it), or closes
     * the current layer tool when no layer with a tool is selected.
     */
    public final void openLayerTool(LayerListSettings layers) {
        AbsLayerSettings selected = layers.selectedLayer;
        String toolId = selected != null ? selected.getToolId() : null;
        String currentId = getCurrentTool().getId();
        if (toolId != null) {
            layerToolId = toolId;
            if (!toolId.equals(currentId)) {
                openMainTool(toolId);
            } else if (getCurrentPanel().isAttached()) {
                // Another layer of the open tool's kind: the panel acts on it from now on.
                getCurrentPanel().refresh();
            }
        } else if (layerToolId != null) {
            if (layerToolId.equals(currentId)) {
                closeTool(false);
            }
            layerToolId = null;
        }
    }

    private static ToolPanelItem requireTool(String toolId) {
        ToolPanelItem tool = UiState.Companion.getItemById(toolId);
        if (tool == null) {
            throw new IllegalStateException("Tool `" + toolId + "` is not registered");
        }
        return tool;
    }
}
