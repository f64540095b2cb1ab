package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.ListOption;
import app.license.AnimatorFactory;
import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.ui.model.state.UiConfigFocus;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

/**
 * Focus panel: the focus modes (option ids 0 to 4 are the ordinals of FocusSettings.MODE: none,
 * radial, mirrored, linear, gaussian) and a blur intensity slider that shows while a mode other
 * than NO_FOCUS is chosen. The area itself is moved with the handles of the focus overlay.
 */
public class FocusToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener, SeekSlider.a_2 {
  public final FocusSettings focusSettings;
  public final UiConfigFocus uiConfigFocus;
  public HorizontalListView optionList;
  public SelectionListAdapter optionAdapter;
  public SeekSlider seekSlider;

  @Keep
  public FocusToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    this.focusSettings = stateHandler.getSettingsModel(FocusSettings.class);
    this.uiConfigFocus = stateHandler.getSettingsModel(UiConfigFocus.class);
  }

  @Override
  public final void onAttached(Context appContext, View panelView) {
    super.onAttached(appContext, panelView);
    // Shows the focus handles while the panel is open; paired with X(false, true) in onBeforeDetach.
    focusSettings.X(true, true);
    optionList = panelView.findViewById(R.id.optionList);
    seekSlider = panelView.findViewById(R.id.seekBar);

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

    if (seekSlider != null) {
      seekSlider.t = 0;
      seekSlider.u = 1;
      seekSlider.setSteps(100);
      seekSlider.setValue(focusSettings.getIntensity());
      seekSlider.setOnSeekBarChangeListener(this);
      seekSlider.setAlpha(focusSettings.getFocusMode() == FocusSettings.MODE.NO_FOCUS ? 0 : 1);
    }
  }

  @Override
  public final void onItemClick(OptionItem item) {
    FocusSettings.MODE mode = FocusSettings.MODE.values()[((ListOption) item).id];
    focusSettings.setFocusMode(mode);
    if (seekSlider != null) {
      seekSlider.animate().alpha(mode == FocusSettings.MODE.NO_FOCUS ? 0 : 1).setDuration(300).start();
    }
  }

  @Override
  public final void a(SeekSlider seekSlider, float value) {
    focusSettings.setIntensity(value);
  }

  @Override
  public final void b(SeekSlider seekSlider) {
  }

  @Override
  public final int onBeforeDetach(View panelView, boolean revertChanges) {
    focusSettings.X(false, true);
    return super.onBeforeDetach(panelView, revertChanges);
  }

  @Override
  public final void onDetached() {
    if (seekSlider != null) {
      seekSlider.setOnSeekBarChangeListener(null);
    }
  }

  @Override
  public final Class<FocusSettings>[] getHistorySettings() {
    return new Class[]{FocusSettings.class};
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
    return R.layout.imgly_panel_tool_focus;
  }
}
