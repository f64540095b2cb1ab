package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.FilterItem;
import app.editor.options.IdentifiedItem;
import app.filter2.Filter;
import app.license.AnimatorFactory;
import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

/**
 * Filter panel: the list of filters with their previews, and an intensity slider that shows while
 * a filter other than NONE is chosen.
 */
public class FilterToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener, SeekSlider.a_2 {
  public final AssetConfig assetConfig;
  public final FilterSettings filterSettings;
  public final UiConfigFilter uiConfigFilter;
  public HorizontalListView optionList;
  public SelectionListAdapter filterAdapter;
  public SeekSlider seekSlider;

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
    optionList = panelView.findViewById(R.id.optionList);
    seekSlider = panelView.findViewById(R.id.seekBar);

    // Without configured items the list shows every registered filter, in registry order.
    if (uiConfigFilter.filterItems.isEmpty()) {
      int number = 0;
      for (Filter filter : assetConfig.getAssetCollection(Filter.class)) {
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
      optionList.scrollToPosition(Math.max(filterAdapter.selectedIndex() - 2, 0));
    }

    if (seekSlider != null) {
      seekSlider.t = filterSettings.getFilterValue().getMinIntensity();
      seekSlider.u = 1;
      seekSlider.setSteps(100);
      seekSlider.setValue(filterSettings.getFilterIntensityValue());
      seekSlider.setOnSeekBarChangeListener(this);
      seekSlider.setAlpha(Filter.NONE.equals(filterSettings.getFilterValue()) ? 0 : 1);
    }
  }

  @Override
  public final void onItemClick(OptionItem item) {
    Filter filter = ((IdentifiedItem) item).lookup(assetConfig.getAssetCollection(Filter.class));
    if (filter == null) {
      return;
    }
    filterSettings.setFilterValue(filter);
    if (seekSlider != null) {
      seekSlider.t = filter.getMinIntensity();
      seekSlider.setValue(filterSettings.getFilterIntensityValue());
      seekSlider.animate().alpha(Filter.NONE.equals(filter) ? 0 : 1).setDuration(300).start();
    }
  }

  @Override
  public final void a(SeekSlider seekSlider, float value) {
    filterSettings.setFilterIntensityValue(value);
  }

  @Override
  public final void b(SeekSlider seekSlider) {
  }

  @Override
  public final void onDetached() {
    if (seekSlider != null) {
      seekSlider.setOnSeekBarChangeListener(null);
    }
  }

  @Override
  public final Class<FilterSettings>[] getHistorySettings() {
    return new Class[]{FilterSettings.class};
  }

  @Override
  public final Animator createShowAnimator(View panelView) {
    AnimatorSet set = AnimatorFactory.createAnimatorSet(panelView, "panelView");
    set.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0, 1),
        ObjectAnimator.ofFloat(panelView, "translationY", (optionList == null ? panelView : optionList).getHeight(), 0));
    set.addListener(new AnimatorEndListener(panelView));
    set.setDuration(300);
    return set;
  }

  @Override
  public final Animator createExitAnimator(View panelView) {
    AnimatorSet set = AnimatorFactory.createAnimatorSet(panelView, "panelView");
    set.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1, 0),
        ObjectAnimator.ofFloat(panelView, "translationY", 0, (optionList == null ? panelView : optionList).getHeight()));
    set.addListener(new AnimatorEndListener(panelView));
    set.setDuration(300);
    return set;
  }

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_filter;
  }
}
