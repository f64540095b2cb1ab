package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import java.util.ArrayList;

import app.settings.StateHandler;
import app.toolitem.ToolPanelItem;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ui.editor.StateFrameLayout;

/**
 * Holds the view of the current tool panel. When the menu's current panel changes, the old panel
 * plays its exit animation and is detached after it, and the new panel is inflated, attached and
 * bound to the settings' events; a panel that a sub tool opens over stays attached, its view
 * hidden, until it is on top again or leaves the tool stack.
 */
public class ToolContainer extends StateFrameLayout {
  private AbstractToolPanel currentPanel;
  /** Panels under the current one in the tool stack, attached while their views are aside. */
  private final ArrayList<AbstractToolPanel> keptPanels = new ArrayList<>();

  public ToolContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shows the menu's current panel as soon as the container is in the window: the main menu at
   * first.
   */
  @Override
  public void onStateHandlerAttached(StateHandler stateHandler) {
    a(stateHandler.getStateModel(UiStateMenu.class));
  }

  /**
   * Shows the menu's current panel.
   */
  public void a(UiStateMenu menuState) {
    AbstractToolPanel panel = menuState.getCurrentPanel();
    if (panel == currentPanel) {
      return;
    }
    final AbstractToolPanel oldPanel = currentPanel;
    currentPanel = panel;
    ArrayList<AbstractToolPanel> stack = new ArrayList<>();
    for (ToolPanelItem tool : menuState.menuItems) {
      stack.add(menuState.getPanel(tool.panelClass));
    }
    // Panels kept under a sub tool are detached once they leave the tool stack.
    for (AbstractToolPanel kept : new ArrayList<>(keptPanels)) {
      if (!stack.contains(kept)) {
        keptPanels.remove(kept);
        AbstractToolPanel.a_2 keptView = kept.toolView;
        kept.onBeforeDetach(keptView, false);
        removeView(keptView);
        kept.detach();
      }
    }
    if (oldPanel != null && oldPanel.toolView != null) {
      final AbstractToolPanel.a_2 oldView = oldPanel.toolView;
      if (stack.contains(oldPanel)) {
        // A tool opened over it: the panel stays attached, its view hidden until it is on top again.
        oldView.setVisibility(GONE);
        keptPanels.add(oldPanel);
      } else {
        int duration = oldPanel.onBeforeDetach(oldView, false);
        postDelayed(() -> {
          removeView(oldView);
          oldPanel.detach();
        }, duration);
      }
    }
    if (panel != null && keptPanels.remove(panel)) {
      panel.toolView.setVisibility(VISIBLE);
      panel.createShowAnimator(panel.toolView).start();
    } else if (panel != null) {
      Context context = getContext();
      AbstractToolPanel.a_2 panelView = new AbstractToolPanel.a_2(context, panel);
      LayoutInflater.from(context).inflate(panel.getLayoutResource(), panelView, true);
      // The current panel's view comes first, before the hidden views of the panels under it.
      addView(panelView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      panel.preAttach(context, panelView);
      panel.onAttached(context, panelView);
      // The show animation starts once the panel has found its views in onAttached.
      panel.createShowAnimator(panelView).start();
      // From now on the panel's event calls follow the settings it shows.
      panel.getStateHandler().register(panel);
    }
  }
}
