/*
 * Applies the progress state to the editor root view through applyProgressState when run. The
 * state is read at run time, not at construction, so it reflects any changes made after the
 * runnable was posted.
 */
package app.editor4;

import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ExportProgressRunnable extends ThreadUtils.MainThreadRunnable {
   public final EditorRootView view;
   public final StateManager stateChanges;

   public ExportProgressRunnable(EditorRootView view, StateManager stateChanges) {
      super();
      this.view = view;
      this.stateChanges = stateChanges;
   }

   @Override
   public final void run() {
      this.view.applyProgressState(this.stateChanges.getState(ProgressState.class));
   }
}
