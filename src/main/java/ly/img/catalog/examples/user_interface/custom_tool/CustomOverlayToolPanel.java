/*
 * Builds the overlay tool's panel, made of a horizontal category list and a second horizontal list
 * that serves as the overlay grid. onAttached copies every overlay item of UiConfigOverlay except
 * the NONE sticker into one "Overlays" category next to an empty "None" category. A category click
 * goes to OverlayGridClickListener, which is handed the grid and its adapter, and a grid click
 * goes to OverlayItemClickListener. The panel fades in and out over 300 ms and reads its three
 * settings models once, at construction.
 */
package ly.img.catalog.examples.user_interface.custom_tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.options.OverlayItem;
import app.overlay.category.OverlayCategoryItem;
import app.overlay.category.OverlayEmptyCategoryItem;
import app.overlay.category.OverlayGridClickListener;
import app.overlay.category.OverlayItemClickListener;
import app.settings.StateHandler;
import app.sticker.OverlaySticker;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ui.recycler.SelectionListAdapter;

/**
 * The catalog's own overlay tool: a list of overlay categories (OverlayGridClickListener) that
 * fills a grid of overlays (OverlayItemClickListener); both act on the overlay settings and look
 * the overlays up in the asset config. The categories are "None" and the overlays of the overlay
 * config.
 */
public class CustomOverlayToolPanel extends AbstractToolPanel {
    /**
     * This is the id under which the panel is looked up as a tool, so it must stay unique among
     * the editor's tool ids.
     */
    public static final String TOOL_ID = "imgly_tool_custom_overlay";

    public final AssetConfig assetConfig;
    public final OverlaySettings overlaySettings;
    public final UiConfigOverlay uiConfigOverlay;

    public CustomOverlayToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        // All three models come from the same StateHandler as the panel, so the click listeners,
        // which receive this panel, act on the editor's live state.
        this.assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
        this.overlaySettings = stateHandler.getSettingsModel(OverlaySettings.class);
        this.uiConfigOverlay = stateHandler.getSettingsModel(UiConfigOverlay.class);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.custom_overlay_tool_panel;
    }

    @Override
    public void onAttached(Context context, View panelView) {
        super.onAttached(context, panelView);
        HorizontalListView categoryList = panelView.findViewById(R.id.categoryList);
        HorizontalListView overlayGrid = panelView.findViewById(R.id.overlayGrid);

        List<OverlayItem> overlays = new ArrayList<>();
        for (OverlayItem item : uiConfigOverlay.overlayItems) {
            // An item whose identifier matches the NONE sticker is left out of the overlays,
            // because the category list has its own "None" entry.
            if (!OverlaySticker.NONE.getId().equals(item.getIdentifier())) {
                overlays.add(item);
            }
        }
        SelectionListAdapter gridAdapter = new SelectionListAdapter();
        gridAdapter.onItemClickListener = new OverlayItemClickListener(this, overlayGrid);
        overlayGrid.setAdapter(gridAdapter);
        // The grid starts hidden with an empty adapter, and the category listener receives both
        // the grid view and that adapter.
        overlayGrid.setVisibility(View.GONE);

        SelectionListAdapter categoryAdapter = new SelectionListAdapter();
        categoryAdapter.setItems(Arrays.asList(
                new OverlayEmptyCategoryItem("None"),
                new OverlayCategoryItem("Overlays", overlays)));
        // gridAdapter is passed here so that a category click can refill the same adapter the grid
        // already shows.
        categoryAdapter.onItemClickListener = new OverlayGridClickListener(this, overlayGrid, gridAdapter);
        categoryList.setAdapter(categoryAdapter);
    }

    @Override
    public Animator createShowAnimator(View panelView) {
        // This fades alpha from 0 to 1 over 300 ms, and createExitAnimator runs the same fade in
        // reverse.
        return ObjectAnimator.ofFloat(panelView, "alpha", 0, 1).setDuration(300);
    }

    @Override
    public Animator createExitAnimator(View panelView) {
        return ObjectAnimator.ofFloat(panelView, "alpha", 1, 0).setDuration(300);
    }

    /**
     * Nothing is released here: the adapters and listeners are owned by the panel's views.
     */
    @Override
    protected void onDetached() {
    }

    @Override
    public Class<?>[] getHistorySettings() {
        // OverlaySettings is the only settings class this panel returns for history.
        return new Class[]{OverlaySettings.class};
    }
}
