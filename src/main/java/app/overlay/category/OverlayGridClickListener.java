/*
 * Handles clicks in the overlay category list. The empty category removes the overlay from the
 * panel's settings and hides the overlay grid. Any other OverlayCategoryItem loads its items into
 * the grid adapter and shows the grid.
 */
package app.overlay.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.OverlaySticker;

import ly.img.catalog.examples.user_interface.custom_tool.CustomOverlayToolPanel;

import ui.recycler.OptionItem;

import ui.recycler.SelectionListAdapter;

public final class OverlayGridClickListener implements SelectionListAdapter.OnItemClickListener {
    /**
     * gridAdapter is the adapter of the overlay grid that recyclerView displays, so new items
     * appear in the view being shown.
     */
    public final SelectionListAdapter gridAdapter;
    public final CustomOverlayToolPanel panel;
    public final RecyclerView recyclerView;

    public OverlayGridClickListener(CustomOverlayToolPanel customOverlayToolPanel, RecyclerView recyclerView2, SelectionListAdapter selectionListAdapter) {
        this.panel = customOverlayToolPanel;
        this.recyclerView = recyclerView2;
        this.gridAdapter = selectionListAdapter;
    }

    @Override
    public final void onItemClick(OptionItem optionItem) {
        CustomOverlayToolPanel panel = this.panel;
        View recyclerView = this.recyclerView;
        SelectionListAdapter gridAdapter = this.gridAdapter;
        int visibility;
        // The empty category clears the overlay and hides the grid; other categories fill and show it.
        if (optionItem instanceof OverlayEmptyCategoryItem) {
            panel.overlaySettings.setOverlayAsset(OverlaySticker.NONE);
            visibility = View.GONE;
        } else {
            // The empty-category test must come first: OverlayEmptyCategoryItem extends
            // OverlayCategoryItem and would otherwise fill the grid with its empty list. Other
            // item types return without changing visibility.
            if (!(optionItem instanceof OverlayCategoryItem)) {
                return;
            }
            gridAdapter.setItems(((OverlayCategoryItem) optionItem).items);
            visibility = View.VISIBLE;
        }
        recyclerView.setVisibility(visibility);
    }
}
