/*
 * Handles a click on one overlay in the grid. It resolves the item's identifier against the
 * panel's OverlaySticker asset collection and applies that sticker to the overlay settings. It
 * then hides the grid.
 */
package app.overlay.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.options.IdentifiedItem;

import app.sticker.OverlaySticker;

import ly.img.catalog.examples.user_interface.custom_tool.CustomOverlayToolPanel;

import ui.recycler.OptionItem;

import ui.recycler.SelectionListAdapter;

public final class OverlayItemClickListener implements SelectionListAdapter.OnItemClickListener {
    public final CustomOverlayToolPanel panel;
    public final RecyclerView recyclerView;

    public OverlayItemClickListener(CustomOverlayToolPanel customOverlayToolPanel, RecyclerView recyclerView2) {
        this.panel = customOverlayToolPanel;
        this.recyclerView = recyclerView2;
    }

    @Override
    public final void onItemClick(OptionItem optionItem) {
        CustomOverlayToolPanel panel = this.panel;
        View recyclerView = this.recyclerView;
        // Items that are not IdentifiedItem are ignored.
        if (optionItem instanceof IdentifiedItem) {
            IdentifiedItem identifiedItem = (IdentifiedItem) optionItem;
            OverlaySticker sticker = identifiedItem.lookup(panel.assetConfig.getAssetCollection(OverlaySticker.class));
            // A click whose identifier has no matching asset fails with a RuntimeException that
            // names the identifier.
            if (sticker == null) {
                throw new RuntimeException("OverlayAsset with id `" + identifiedItem.getIdentifier() + "` is missing.");
            }
            panel.overlaySettings.setOverlayAsset(sticker);
            // The blend mode and intensity are copied from the chosen sticker, so picking an
            // overlay resets any earlier adjustment to that sticker's defaults.
            panel.overlaySettings.setBlendMode(sticker.blendMode);
            panel.overlaySettings.setOverlayIntensity(sticker.alpha);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
