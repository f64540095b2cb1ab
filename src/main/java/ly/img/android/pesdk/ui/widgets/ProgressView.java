package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import ly.img.android.pesdk.backend.model.state.ProgressState;
import ui.editor.StateFrameLayout;

/**
 * Shows the loading and export progress of the editor: visible while the editor loads or exports,
 * with a bar that follows the export progress.
 */
public class ProgressView extends StateFrameLayout {
  private static final int MAX = 1000;
  private final ProgressBar progressBar;

  public ProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setMax(MAX);
    addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    setVisibility(GONE);
  }

  /**
   * Export progress changed: the bar shows it, as a fraction of 1.
   */
  public void a(ProgressState progressState) {
    progressBar.setProgress(Math.round(progressState.getProgress() * MAX));
  }

  /**
   * Loading or export started or finished: the view shows while either runs.
   */
  public void b(ProgressState progressState) {
    boolean busy = progressState.isExporting() || progressState.loading.get();
    progressBar.setIndeterminate(!progressState.isExporting());
    if (!busy) {
      progressBar.setProgress(0);
    }
    setVisibility(busy ? VISIBLE : GONE);
  }
}
