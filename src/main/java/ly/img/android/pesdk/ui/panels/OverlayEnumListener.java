/*
 * Delayed-dispatcher listener that, for any event value, calls animateModeBar(false, true) on its
 * OverlayToolPanel; the enum argument itself is never read.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.DelayedDispatcher;

public final class OverlayEnumListener implements DelayedDispatcher.Listener {
  public final OverlayToolPanel overlayPanel;

  public OverlayEnumListener(OverlayToolPanel overlayToolPanel) {
    this.overlayPanel = overlayToolPanel;
  }

  @Override
  public void onEvent(Enum enumR) {
    OverlayToolPanel overlayToolPanel = this.overlayPanel;
    overlayToolPanel.animateModeBar(false, true);
  }
}
