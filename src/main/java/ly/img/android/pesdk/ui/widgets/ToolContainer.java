package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.settings.StateHandler;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ui.editor.StateFrameLayout;

/**
 * Holds the view of the current tool panel. When the menu's current panel changes, the old panel
 * plays its exit animation and is detached after it, and the new panel is inflated and attached.
 */
public class ToolContainer extends StateFrameLayout {
  private AbstractToolPanel currentPanel;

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
    if (oldPanel != null && oldPanel.toolView != null) {
      final AbstractToolPanel.a_2 oldView = oldPanel.toolView;
      int duration = oldPanel.onBeforeDetach(oldView, false);
      postDelayed(() -> {
        removeView(oldView);
        oldPanel.detach();
      }, duration);
    }
    if (panel != null) {
      Context context = getContext();
      AbstractToolPanel.a_2 panelView = new AbstractToolPanel.a_2(context, panel);
      LayoutInflater.from(context).inflate(panel.getLayoutResource(), panelView, true);
      addView(panelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      panel.preAttach(context, panelView);
      panel.onAttached(context, panelView);
      // The show animation runs once the panel has found its views.
      panel.createShowAnimator(panelView).start();
    }
  }
}
