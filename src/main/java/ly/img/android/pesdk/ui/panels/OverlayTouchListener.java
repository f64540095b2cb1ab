/*
 * Touch listener that, on every touch, reschedules the overlay panel's settings watcher with a
 * delay of 2000.
 */
package ly.img.android.pesdk.ui.panels;

import android.view.MotionEvent;
import android.view.View;

public final class OverlayTouchListener implements View.OnTouchListener {

  public final OverlayToolPanel overlayPanel;

  public OverlayTouchListener(OverlayToolPanel overlayToolPanel) {
    this.overlayPanel = overlayToolPanel;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    OverlayToolPanel overlayToolPanel = this.overlayPanel;
    overlayToolPanel.settingsWatcher.postDelayed(2000);
    // Returning false leaves the touch unconsumed, so the view still handles it normally.
    return false;
  }
}
