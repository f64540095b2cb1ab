/*
 * Dispatches one StateManager callback to one of five reactions, chosen by the index fixed in each
 * shared instance. The switch casts obj to the type that case expects, so pairing an instance with
 * the wrong object throws ClassCastException. Index 0 acts on a video composition, 1 and 2 on the
 * menu and sticker-option panels, and 3 on a cancel button. Any other index falls past the switch
 * to a tool-panel view. The cancel button and tool-panel view use one visibility rule, read from
 * the UiStateMenu the view holds.
 */
package app.operation;

import android.view.View;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.h0_2;
import ly.img.android.pesdk.ui.panels.BackgroundRemovalCalls;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import app.state.ActionRegistry;
import app.state.StateManager;
import editor.tasks.PanelVisibilityCallback;
import app.tool.CancelToolCallRegistry;
import app.tool.ToolPanelCallRegistry;
import app.tool.ToolPanelView;

public final class MenuPanelHandler implements StateManager.Callback {

  /**
   * Each constant fixes the index that run switches on; for example, new MenuPanelHandler(7) would
   * take the default branch, just as TOOLBAR_BUTTON does.
   */
  public static final MenuPanelHandler VIDEO_COMPOSITION = new MenuPanelHandler(0);
  public static final MenuPanelHandler MENU_VISIBILITY = new MenuPanelHandler(1);
  public static final MenuPanelHandler STICKER_OPTION = new MenuPanelHandler(2);
  public static final MenuPanelHandler CANCEL_BUTTON = new MenuPanelHandler(3);
  public static final MenuPanelHandler TOOLBAR_BUTTON = new MenuPanelHandler(4);
  public final int index;

  public MenuPanelHandler(int index) {
    this.index = index;
  }

  @Override
  public final void run(StateManager stateManager, Object obj) {
    // Assigned only in case 3 and after the default; while it stays null, neither view's
    // visibility is changed.
    AbstractToolPanel menuToolPanel = null;
    switch (this.index) {
      case 0:
        // Each case first reads a static field of the related accessor class, which initializes that class.
        HashMap<String, ActionRegistry.Action> compositionCalls = VideoCallRegistry.synchronyCalls;
        RoxVideoCompositionOperation roxVideoCompositionOperation = (RoxVideoCompositionOperation) obj;
        // Only when trimming is on and export has not finished does this clear forceSegmentUpdate,
        // set autoRestart on the video state and mark the operation dirty; otherwise nothing
        // changes.
        if (roxVideoCompositionOperation.isTrimEnabled() && !roxVideoCompositionOperation.getShowState().exportDone) {
          roxVideoCompositionOperation.forceSegmentUpdate = false;
          roxVideoCompositionOperation.getVideoState().autoRestart = true;
          roxVideoCompositionOperation.flagAsDirty();
          return;
        }
        return;
      case 1:
        MenuPanelHandler menuHandler = BackgroundRemovalCalls.defaultKey;
        MenuToolPanel menuPanel = (MenuToolPanel) obj;
        UiStateMenu uiStateMenu = stateManager.getState(UiStateMenu.class);
        View view = menuPanel.quickOptionList;
        if (view != null) {
          // Visible (0) only when getCurrentPanel() returns this panel, else View.INVISIBLE (4); a null view is
          // skipped.
          view.setVisibility(uiStateMenu.getCurrentPanel() != menuPanel ? 4 : 0);
        }
        return;
      case 2:
        PanelVisibilityCallback stickerCallback = h0_2.a;
        AbstractToolPanel stickerOptionToolPanel = (StickerOptionToolPanel) obj;
        UiStateMenu stickerMenuState = stateManager.getState(UiStateMenu.class);
        // Throws when the state manager returns null, before the class comparison runs.
        Intrinsics.checkNotNullParameter(stickerMenuState, "menuState");
        // areEqual compares null-safely with equals, and the panel saves its local state only when
        // the current tool's panelClass is exactly this panel's runtime class, so a subclass would
        // not match.
        if (Intrinsics.areEqual(stickerMenuState.getCurrentTool().panelClass, stickerOptionToolPanel.getClass())) {
          stickerOptionToolPanel.saveLocalState();
          return;
        }
        return;
      case 3:
        MenuPanelHandler cancelHandler = CancelToolCallRegistry.toolInfo;
        CancelButton cancelButton = (CancelButton) obj;
        UiStateMenu cancelMenuState = cancelButton.menuState;
        // A null menuState leaves menuToolPanel null, and the next check returns without touching
        // the button.
        if (cancelMenuState != null) {
          menuToolPanel = cancelMenuState.getCurrentPanel();
        }
        if (!(menuToolPanel != null)) {
          return;
        }
        AbstractToolPanel abstractToolPanel = menuToolPanel;
        if (abstractToolPanel.isAttached()) {
          // Shown (0) when the panel can be cancelled or the current tool is the root tool, else
          // GONE (8). For example, a non-cancelable panel at the root tool still shows the button.
          cancelButton.setVisibility((abstractToolPanel.isCancelable() || cancelButton.menuState.getCurrentTool().getId().equals(cancelButton.menuState.getRootToolId())) ? 0 : 8);
          return;
        }
        return;
      default:
        MenuPanelHandler toggleHandler = ToolPanelCallRegistry.toolInfo;
    }
    // Reached only from default; obj must be a ToolPanelView.
    ToolPanelView toolToggleView = (ToolPanelView) obj;
    UiStateMenu toggleMenuState = toolToggleView.uiState;
    if (toggleMenuState != null) {
      menuToolPanel = toggleMenuState.getCurrentPanel();
    }
    // Same rule as the cancel button: a missing or detached panel leaves the view unchanged.
    if (menuToolPanel != null && menuToolPanel.isAttached()) {
      toolToggleView.setVisibility((menuToolPanel.isCancelable() || toolToggleView.uiState.getCurrentTool().getId().equals(toolToggleView.uiState.getRootToolId())) ? 0 : 8);
    }
  }
}
