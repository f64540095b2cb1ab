/*
 * Routes a StateManager callback to one of six reactions, picked by the index fixed in each shared
 * instance. Each case casts obj to the type it needs, so a mismatched object throws
 * ClassCastException. Index 0 restarts background removal, 1 and 3 show or hide a panel's
 * quick-option list, and 2 saves an option panel's local state. Index 4 updates a toggle view's
 * visibility and label, and any other index passes ColorAdjustmentSettings to a
 * CustomEventTracker. Cases read menu state either through stateManager.getState or from a field
 * held on the view itself.
 */
package app.operation;

import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixEventRegistry;
import ly.img.android.pesdk.ui.panels.TextEventRegistry;
import ly.img.android.pesdk.ui.panels.FrameToolCalls;
import ly.img.catalog.examples.events.CustomEventTracker;
import app.state.ActionRegistry;
import app.state.StateManager;
import app.tool.EnterToolCallRegistry;
import app.tool.MenuToggleView;
import editor3.EditorCallRegistry;

public final class OptionPanelHandler implements StateManager.Callback {

  /**
   * The index fixes the case, and COLOR_ADJUSTMENT (5) or any larger value lands in default.
   */
  public static final OptionPanelHandler REMOVE_BACKGROUND = new OptionPanelHandler(0);
  public static final OptionPanelHandler FRAME_OPTION = new OptionPanelHandler(1);
  public static final OptionPanelHandler TEXT_DESIGN = new OptionPanelHandler(2);
  public static final OptionPanelHandler TEXT_OPTION = new OptionPanelHandler(3);
  public static final OptionPanelHandler CANCEL_BUTTON = new OptionPanelHandler(4);
  public static final OptionPanelHandler COLOR_ADJUSTMENT = new OptionPanelHandler(5);
  public final int index;

  public OptionPanelHandler(int index) {
    this.index = index;
  }

  @Override
  public final void run(StateManager stateManager, Object obj) {
    // Assigned only in case 4, where null means either no menu state or no current panel, and the
    // view is then left as is.
    AbstractToolPanel abstractToolPanel = null;
    switch (this.index) {
      case 0:
        // Each case first reads a static field of the related accessor class, which initializes that class.
        HashMap<String, ActionRegistry.Action> removalCalls = BackgroundRemovalCalls.synchronyCalls;
        RoxBackgroundRemoveOperation roxBackgroundRemoveOperation = (RoxBackgroundRemoveOperation) obj;
        // The state value and segmentationDirty are both set before flagAsDirty, so the requested
        // draw sees them together.
        roxBackgroundRemoveOperation.stateLazy.getValue().setState(1);
        roxBackgroundRemoveOperation.segmentationDirty = true;
        // The next draw segments the photo anew.
        roxBackgroundRemoveOperation.flagAsDirty();
        return;
      case 1:
        OptionPanelHandler frameHandler = FrameToolCalls.defaultKey;
        FrameOptionToolPanel frameOptionFrameset = (FrameOptionToolPanel) obj;
        UiStateMenu uiStateMenu = stateManager.getState(UiStateMenu.class);
        View view = frameOptionFrameset.quickOptionList;
        if (view != null) {
          // 0 is View.VISIBLE, while 4 is View.INVISIBLE, which hides the list but keeps its
          // layout space whenever another panel is current.
          int i = 0;
          if (uiStateMenu.getCurrentPanel() != frameOptionFrameset) {
            i = 4;
          }
          view.setVisibility(i);
        }
        return;
      case 2:
        OptionPanelHandler obviLixHandler = ObviLixEventRegistry.defaultLayerKey;
        AbstractToolPanel obviLixPanel = (ObviLixOptionToolPanel) obj;
        // == on Class objects means an exact runtime-class match; a null UiStateMenu here throws
        // NullPointerException at getCurrentTool.
        if (stateManager.getState(UiStateMenu.class).getCurrentTool().panelClass == obviLixPanel.getClass()) {
          obviLixPanel.saveLocalState();
          return;
        }
        return;
      case 3:
        HashMap<String, ActionRegistry.Action> textCalls = TextEventRegistry.synchronyCalls;
        TextOptionToolPanel textOptionToolPanel = (TextOptionToolPanel) obj;
        UiStateMenu textMenuState = stateManager.getState(UiStateMenu.class);
        // Fails fast on a null menu state before the view is read.
        Intrinsics.checkNotNullParameter(textMenuState, "menuState");
        View optionListView = textOptionToolPanel.quickOptionListView;
        // throw null raises NullPointerException should Intrinsics.throwUninitializedPropertyAccessException return, so setVisibility never sees
        // a null view.
        if (optionListView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("quickOptionListView");
          throw null;
        }
        // Visible only while this text panel is the current panel, otherwise INVISIBLE (4).
        optionListView.setVisibility(textMenuState.getCurrentPanel() == textOptionToolPanel ? 0 : 4);
        return;
      case 4:
        OptionPanelHandler enterToolHandler = EnterToolCallRegistry.toolInfo;
        MenuToggleView menuToggleView = (MenuToggleView) obj;
        UiStateMenu toggleMenuState = menuToggleView.uiState;
        if (toggleMenuState != null) {
          abstractToolPanel = toggleMenuState.getCurrentPanel();
        }
        // A missing or detached panel leaves both the visibility and the text as they were.
        if (abstractToolPanel != null && abstractToolPanel.isAttached()) {
          // Unlike the cancel button in MenuPanelHandler, only isCancelable decides visibility
          // here; otherwise the view becomes GONE (8), even at the root tool.
          menuToggleView.setVisibility(abstractToolPanel.isCancelable() ? 0 : 8);
          // Save at the root tool, Done in any other tool, as a click saves or accepts.
          menuToggleView.setText(menuToggleView.uiState.getRootToolId().equals(menuToggleView.uiState.getCurrentTool().getId())
              ? R.string.pesdk_common_button_save : R.string.pesdk_common_button_done);
          return;
        }
        return;
      default:
        OptionPanelHandler trackerHandler = EditorCallRegistry.defaultLogLevel;
        CustomEventTracker customEventTracker = (CustomEventTracker) obj;
        // The settings are fetched from the state manager on every call, and a null result throws
        // before the tracker is reached.
        ColorAdjustmentSettings colorAdjustmentSettings = stateManager.getState(ColorAdjustmentSettings.class);
        Intrinsics.checkNotNullParameter(colorAdjustmentSettings, "colorAdjustmentSettings");
        customEventTracker.onContrastChanged(colorAdjustmentSettings);
        return;
    }
  }
}
