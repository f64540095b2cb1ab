package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import app.event.BaseEditorActivity;
import app.event.EditorContext;
import app.license.Feature;
import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * The frame every tool panel stands in: it holds the state handler, the panel's root view while
 * attached, and records the panel's settings in the history on its level.
 */
public abstract class AbstractToolPanel {

  /**
   * The history level of the main menu; a tool panel records its local changes one level above.
   */
  public static final int MAIN_HISTORY_LEVEL = 0;
  public static final int TOOL_HISTORY_LEVEL = 1;

  private final StateHandler stateHandler;
  private final HistoryState historyState;
  /**
   * The panel's root view, set by preAttach and kept until the panel is detached.
   */
  public a_2 toolView;
  /**
   * The settings recorded in the history for this panel, taken from getHistorySettings() when the
   * panel is attached.
   */
  public Class<? extends Settings>[] historySettings;
  private boolean attached = false;

  public AbstractToolPanel(StateHandler stateHandler) {
    this.stateHandler = stateHandler;
    this.historyState = stateHandler.getStateModel(HistoryState.class);
  }

  public StateHandler getStateHandler() {
    return stateHandler;
  }

  public HistoryState getHistoryState() {
    return historyState;
  }

  /**
   * The editor the panel is shown in, found through the context of the panel's view; null while
   * the panel has no view.
   */
  public BaseEditorActivity getActivity() {
    return toolView == null ? null : ((EditorContext) toolView.getContext()).getActivity();
  }

  public FragmentManager getSupportFragmentManager() {
    return getActivity().getSupportFragmentManager();
  }

  public abstract int getLayoutResource();

  public abstract Animator createShowAnimator(View panelView);

  public abstract Animator createExitAnimator(View panelView);

  protected abstract void onDetached();

  /**
   * The feature this panel needs, or null when it needs none.
   */
  public Feature feature() {
    return null;
  }

  public int getHistoryLevel() {
    return TOOL_HISTORY_LEVEL;
  }

  public Class<?>[] getHistorySettings() {
    return new Class[0];
  }

  public boolean isAttached() {
    return attached;
  }

  public boolean isCancelable() {
    return true;
  }

  public boolean isAcceptable() {
    return getHistorySettings().length > 0;
  }

  public boolean canDetach() {
    return true;
  }

  /**
   * Called with the panel's root view before it is shown; the current state of the panel's
   * settings becomes the start of its local history.
   */
  public void preAttach(Context context, View view) {
    toolView = view instanceof a_2 ? (a_2) view : null;
    historySettings = settingsClasses();
    historyState.addMissingStates(getHistoryLevel(), historySettings);
  }

  public void onAttached(Context context, View view) {
    if (toolView == null && view instanceof a_2) {
      toolView = (a_2) view;
    }
    attached = true;
  }

  /**
   * Starts the exit animation and returns its duration in milliseconds, after which the view may
   * be removed.
   */
  public int onBeforeDetach(View view, boolean revertChanges) {
    Animator animator = createExitAnimator(view);
    animator.start();
    return (int) Math.max(animator.getDuration(), 0L);
  }

  /**
   * The panel stays: it is shown again.
   */
  public void onDetachPrevented(Boolean revertChanges) {
    if (toolView != null) {
      createShowAnimator(toolView).start();
    }
  }

  /**
   * Called when the panel's view is removed, before onDetached; panels hook in here.
   */
  public void onDetach() {
  }

  /**
   * Takes the panel off its view once its exit animation has run.
   */
  public final void detach() {
    attached = false;
    stateHandler.unregister(this);
    onDetach();
    onDetached();
    toolView = null;
  }

  /**
   * Binds the panel to its view again, so that it shows the current settings.
   */
  public void refresh() {
    if (attached && toolView != null) {
      onDetached();
      onAttached(toolView.getContext(), toolView);
    }
  }

  /**
   * Records the changes of the panel's settings in the panel's history level.
   */
  public void saveLocalState() {
    historyState.seekTo(getHistoryLevel(), settingsClasses());
  }

  /**
   * Records the result of the tool in the main history, when the tool is left with its changes.
   */
  public void saveEndState() {
    historyState.seekTo(MAIN_HISTORY_LEVEL, settingsClasses());
  }

  /**
   * The tool is left: its changes are recorded on the level below its own, or with {@code revert}
   * the settings return to where that level stands, and its local history ends. Panels without a
   * level of their own (0 and below) leave the history alone.
   */
  public void leave(boolean revert) {
    int level = getHistoryLevel();
    if (level <= MAIN_HISTORY_LEVEL) {
      return;
    }
    if (revert) {
      historyState.historyLocked = true;
      try {
        historyState.histories.get(level - 1).currentSnapshot().restoreSettings();
      } finally {
        historyState.historyLocked = false;
      }
    } else {
      historyState.seekTo(level - 1, settingsClasses());
    }
    historyState.histories.get(level).clear();
    historyState.positions.delete(level);
  }

  public void undoLocalState() {
    historyState.undo(getHistoryLevel());
  }

  public void redoLocalState() {
    historyState.redo(getHistoryLevel());
  }

  /**
   * Keeps the image above the screen row y, where a control of the panel covers the stage; -1
   * lifts the limit. The image is fitted again when the limit changes.
   */
  public void updateStageOverlapping(int y) {
    EditorShowState showState = stateHandler.getStateModel(EditorShowState.class);
    if (showState.maxHeight != y) {
      showState.maxHeight = y;
      showState.fitToView(true);
    }
  }

  @SuppressWarnings("unchecked")
  private Class<? extends Settings>[] settingsClasses() {
    return (Class<? extends Settings>[]) getHistorySettings();
  }

  /**
   * The root view a panel is inflated into.
   */
  public static class a_2 extends FrameLayout {
    public final AbstractToolPanel panel;

    public a_2(Context context, AbstractToolPanel panel) {
      super(context);
      this.panel = panel;
    }
  }
}
