/*
 * List predicate for the menu panel's options that keeps every item except the one with id 4. That
 * item's visibility follows the panel's quickOptionsDisabled flag, and its checked state is
 * refreshed from BackgroundRemovalSettings on each test.
 */
package ly.img.android.pesdk.ui.panels;

import app.list.ObservedList;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import app.editor.options.ListOption;
import app.editor.options.QuickOptionEntity;

public final class MenuToolFilter implements ObservedList.ItemPredicate {

  public final MenuToolPanel menuPanel;

  public MenuToolFilter(MenuToolPanel menuToolPanel) {
    this.menuPanel = menuToolPanel;
  }

  @Override
  public boolean test(Object obj) {
    MenuToolPanel menuToolPanel = this.menuPanel;
    ListOption next = (ListOption) obj;
    // Any item with an id other than 4 is always kept.
    if (4 != next.id) {
      return true;
    }

    if (next instanceof QuickOptionEntity) {
      boolean checked = false;
      try {
        checked = menuToolPanel.getStateHandler().getState(BackgroundRemovalSettings.class).isRemoveBackground();
      } catch (NoClassDefFoundError ignore) {
        // background removal classes are not available
      }

      ((QuickOptionEntity) next).checked = checked;
    }

    // For example, an id-4 item with quickOptionsDisabled false is hidden.
    return menuToolPanel.quickOptionsDisabled;
  }
}
