/*
 * List predicate for sticker option items that keeps an item only if its id is in selectedTypes.
 * The id-15 remove-background item is also tied to the panel's showingSubOptions flag. While
 * testing that item, the filter syncs its activated flag with the layer's remove-background
 * setting and marks the item dirty in the adapter when the two differed.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import app.list.ObservedList;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import app.editor.options.ListOption;
import app.editor.options.RemoveBackgroundItem;
import ui.recycler.SelectionListAdapter;

public final class StickerOptionFilter implements ObservedList.ItemPredicate {

  public final ArrayList<Integer> selectedTypes;
  public final StickerOptionToolPanel panel;

  public StickerOptionFilter(ArrayList<Integer> arrayList, StickerOptionToolPanel stickerOptionToolPanel) {
    this.selectedTypes = arrayList;
    this.panel = stickerOptionToolPanel;
  }

  @Override
  public boolean test(Object obj) {
    ListOption item = (ListOption) obj;

    if (!this.selectedTypes.contains(item.id)) {
      return false;
    }

    if (15 == item.id) {
      boolean isRemoveBackgroundItem = false;
      ImageStickerLayerSettings layerSettings = this.panel.layerSettings;
      // Missing layer settings count as background removal switched off.
      boolean removeBackground = layerSettings == null ? false : layerSettings.getRemoveBackground();

      if (item instanceof RemoveBackgroundItem) {
        isRemoveBackgroundItem = true;
      }

      RemoveBackgroundItem currentItem = null;

      if (isRemoveBackgroundItem) {
        currentItem = (RemoveBackgroundItem) item;
      }

      // Example: the layer is true and the item is activated false, so unchanged is false; the
      // flag then becomes true and the item is marked dirty. An id-15 item that is not a
      // RemoveBackgroundItem is never unchanged, so it is marked dirty on every test.
      boolean unchanged = currentItem != null && removeBackground == currentItem.activated;

      if (!unchanged) {
        RemoveBackgroundItem removeBackgroundItem = null;
        if (isRemoveBackgroundItem) {
          removeBackgroundItem = (RemoveBackgroundItem) item;
        }

        if (removeBackgroundItem != null) {
          removeBackgroundItem.activated = removeBackground;
        }

        SelectionListAdapter selectionListAdapter = this.panel.listAdapter;
        // A null listAdapter throws UninitializedPropertyAccessException naming listAdapter.
        if (selectionListAdapter == null) {
          Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
          throw null;
        }
        selectionListAdapter.markDirty(item);
      }

      return this.panel.showingSubOptions;
    }

    return true;
  }
}
