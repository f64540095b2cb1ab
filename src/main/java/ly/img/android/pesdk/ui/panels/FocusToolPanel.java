package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.ListOption;
import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.ui.model.state.UiConfigFocus;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

/**
 * Focus panel: the focus modes (option ids 0 to 4 are the ordinals of FocusSettings.MODE: none,
 * radial, mirrored, linear, gaussian) and a blur intensity slider that shows while a mode other
 * than NO_FOCUS is chosen. The area itself is moved with the handles of the focus overlay.
 */
public class FocusToolPanel extends SliderListToolPanel {
  public final FocusSettings focusSettings;
  public final UiConfigFocus uiConfigFocus;
  public SelectionListAdapter optionAdapter;

  @Keep
  public FocusToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    this.focusSettings = stateHandler.getSettingsModel(FocusSettings.class);
    this.uiConfigFocus = stateHandler.getSettingsModel(UiConfigFocus.class);
  }

  @Override
  public final void onAttached(Context appContext, View panelView) {
    super.onAttached(appContext, panelView);
    // Shows the focus handles while the panel is open; paired with setSelected(false, true) in onBeforeDetach.
    focusSettings.setSelected(true, true);

    optionAdapter = new SelectionListAdapter();
    optionAdapter.setItems(uiConfigFocus.getOptionList());
    optionAdapter.onItemClickListener = this;
    int mode = focusSettings.getFocusMode().ordinal();
    for (OptionItem option : uiConfigFocus.getOptionList()) {
      if (((ListOption) option).id == mode) {
        optionAdapter.setSelectedItem(option);
        break;
      }
    }
    if (optionList != null) {
      optionList.setAdapter(optionAdapter);
    }

    setUpSlider(0, focusSettings.getIntensity(), focusSettings.getFocusMode() != FocusSettings.MODE.NO_FOCUS);
  }

  @Override
  public final void onItemClick(OptionItem item) {
    FocusSettings.MODE mode = FocusSettings.MODE.values()[((ListOption) item).id];
    focusSettings.setFocusMode(mode);
    showSlider(mode != FocusSettings.MODE.NO_FOCUS);
  }

  @Override
  public final void a(SeekSlider seekSlider, float value) {
    focusSettings.setIntensity(value);
  }

  @Override
  public final int onBeforeDetach(View panelView, boolean revertChanges) {
    focusSettings.setSelected(false, true);
    return super.onBeforeDetach(panelView, revertChanges);
  }

  @Override
  public final Class<FocusSettings>[] getHistorySettings() {
    return new Class[]{FocusSettings.class};
  }

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_focus;
  }
}
