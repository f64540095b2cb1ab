/*
 * Fills the filter list with every registered filter when none is configured, and marks the
 * current filter as chosen. Filter clicks and slider moves write straight into FilterSettings,
 * which the panel names as its history settings. The slider's minimum follows the chosen filter,
 * and the slider shows only for filters other than NONE.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.FilterItem;
import app.editor.options.IdentifiedItem;
import app.filter2.Filter;
import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

/**
 * Filter panel: the list of filters with their previews, and an intensity slider that shows while
 * a filter other than NONE is chosen.
 */
public class FilterToolPanel extends SliderListToolPanel {
  public final AssetConfig assetConfig;
  public final FilterSettings filterSettings;
  public final UiConfigFilter uiConfigFilter;
  public SelectionListAdapter filterAdapter;

  @Keep
  public FilterToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    this.assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    this.filterSettings = stateHandler.getSettingsModel(FilterSettings.class);
    this.uiConfigFilter = stateHandler.getSettingsModel(UiConfigFilter.class);
  }

  @Override
  public final void onAttached(Context appContext, View panelView) {
    super.onAttached(appContext, panelView);

    // Without configured items the list shows every registered filter, in registry order.
    if (uiConfigFilter.filterItems.isEmpty()) {
      int number = 0;
      for (Filter filter : assetConfig.getAssetCollection(Filter.class)) {
        // The items are added to the shared config list, so later attaches find it filled and keep
        // it. The first entry gets an empty label and the rest count up from 1: three filters are
        // labelled "", "1" and "2".
        uiConfigFilter.filterItems.add(new FilterItem(filter.getId(), number == 0 ? "" : String.valueOf(number)));
        number++;
      }
    }

    filterAdapter = new SelectionListAdapter();
    filterAdapter.setItems(uiConfigFilter.filterItems);
    filterAdapter.onItemClickListener = this;
    filterAdapter.setSelectedItem(uiConfigFilter.filterItems.findByName(filterSettings.getFilterValue().getId()));
    if (optionList != null) {
      optionList.setAdapter(filterAdapter);
      // Keeps two entries visible before the chosen one: index 5 scrolls to 3, while index 0 or 1
      // scrolls to 0.
      optionList.scrollToPosition(Math.max(filterAdapter.selectedIndex() - 2, 0));
    }

    Filter filter = filterSettings.getFilterValue();
    setUpSlider(filter.getMinIntensity(), filterSettings.getFilterIntensityValue(), !Filter.NONE.equals(filter));
  }

  @Override
  public final void onItemClick(OptionItem item) {
    Filter filter = ((IdentifiedItem) item).lookup(assetConfig.getAssetCollection(Filter.class));
    // An item whose id matches no registered filter leaves the settings and slider unchanged.
    if (filter == null) {
      return;
    }
    filterSettings.setFilterValue(filter);
    if (seekSlider != null) {
      seekSlider.setMin(filter.getMinIntensity());
      // The intensity is read back after the new filter is set, so the slider shows what the
      // settings now hold.
      seekSlider.setValue(filterSettings.getFilterIntensityValue());
    }
    showSlider(!Filter.NONE.equals(filter));
  }

  @Override
  public final void a(SeekSlider seekSlider, float value) {
    filterSettings.setFilterIntensityValue(value);
  }

  @Override
  public final Class<FilterSettings>[] getHistorySettings() {
    // Having one settings class makes the inherited isAcceptable return true.
    return new Class[]{FilterSettings.class};
  }

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_filter;
  }
}
