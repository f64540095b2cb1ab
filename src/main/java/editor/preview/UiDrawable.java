package editor.preview;

import android.graphics.Canvas;

/**
 * Can draw UI on {@link GlPreviewView}.
 */
public interface UiDrawable {
  /**
   * @return true if {@link UiDrawable} will draw UI
   */
  boolean getWillDrawUi();

  /**
   * Draw the UI on canvas. This method will be called when the screen have to be redrawn.
   * @param canvas the canvas which can be draw on
   */
  void onDrawUI(Canvas canvas);
}
