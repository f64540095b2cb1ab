/*
 * Drives the options panel for the frame being edited. On attach it marks FrameSettings as
 * selected, opens the frame replacement sub-tool when the frame id is "imgly_frame_none", and
 * fills the main option list and the quick option list. Clicks dispatch on option id: they bring
 * the frame layer to front, switch a seek slider between scale and opacity, open the replacement
 * sub-tool, or redo and undo. The seekMode field links onItemClick, animateSeekSlider and the
 * slider callbacks. Callback a writes the slider value to the setting chosen by seekMode, and b
 * saves local history state.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import app.editor.options.ListOption;
import app.editor.options.QuickOptionEntity;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import seek.SeekModeValues;
import app.settings.StateHandler;

public class FrameOptionToolPanel extends AbstractToolPanel
  implements SelectionListAdapter.OnItemClickListener, SeekSlider.a_2 {

  public FrameSettings frameSettings;
  public LayerListSettings layerListSettings;
  public SeekSlider seekSlider;
  public HorizontalListView optionList;
  public HorizontalListView quickOptionList;
  public SelectionListAdapter optionAdapter;
  public SelectionListAdapter quickOptionAdapter;
  public UiConfigFrame uiConfigFrame;

  // 1 means that the seek slider is hidden
  public int seekMode = 1;
  /**
   * Built by getVisibleOptions, so it can lack the option with id 3. Both onAttached and refresh
   * replace it and hand it to optionAdapter.
   */
  public DataSourceArrayList<ListOption> options;
  public DataSourceArrayList<ListOption> quickOptions;
  /**
   * Holds the last slider animation started by animateSeekSlider, so that the next call can cancel
   * it before starting its own.
   */
  public AnimatorSet runningAnimator = null;

  @Keep
  public FrameOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    frameSettings = getStateHandler().getSettingsModel(FrameSettings.class);
    uiConfigFrame = stateHandler.getSettingsModel(UiConfigFrame.class);
    layerListSettings = getStateHandler().getSettingsModel(LayerListSettings.class);
  }

  @Override
  public final void onAttached(Context context, View rootView) {
    super.onAttached(context, rootView);

    seekSlider = (SeekSlider) rootView.findViewById(R.id.seekBar);
    optionList = (HorizontalListView) rootView.findViewById(R.id.optionList);
    quickOptionList = (HorizontalListView) rootView.findViewById(R.id.quickOptionList);

    // Undone by setSelected(false, true) in onBeforeDetach. Keep the two calls paired.
    frameSettings.setSelected(true, true);

    if ("imgly_frame_none".equals(frameSettings.getFrameConfigValue().getId())) {
      getStateHandler()
        .getStateModel(UiStateMenu.class)
        .openSubTool("imgly_tool_frame_replacement");
    }

    if (seekSlider != null) {
      seekSlider.setOnSeekBarChangeListener(this);
      seekSlider.setMin(-1.0F);
      seekSlider.setMax(1.0F);
      seekSlider.setSteps(100);

      // The slider starts in its hidden pose, fully transparent and pushed down by its own height,
      // and animateSeekSlider animates from there. The quick option list is shifted by the same
      // amount so that the two move together later.
      seekSlider.setAlpha(0);
      seekSlider.setTranslationY(seekSlider.getHeight());
      quickOptionList.setTranslationY(seekSlider.getHeight());
    }

    optionAdapter = new SelectionListAdapter();
    options = (DataSourceArrayList<ListOption>) getVisibleOptions();
    optionAdapter.setItems(options);
    optionAdapter.onItemClickListener = this;
    optionList.setAdapter(optionAdapter);

    quickOptionAdapter = new SelectionListAdapter();
    quickOptions = uiConfigFrame.getQuickOptionsList();
    quickOptionAdapter.setItems(quickOptions);
    quickOptionAdapter.onItemClickListener = this;
    quickOptionList.setAdapter(quickOptionAdapter);

    // Nothing resets seekMode on detach. If this instance is attached again with a mode still
    // open, the slider is shown again and the option whose id equals
    // SeekModeValues.optionIdOf(seekMode) is reselected.
    if (seekMode != 1) {
      animateSeekSlider();
      for (ListOption option : options) {
        if (option.id == SeekModeValues.optionIdOf(seekMode)) {
          optionAdapter.setSelectedItem(option);
          break;
        }
      }
    }
  }

  @Override
  public final void onDetached() {
  }

  @Override
  public final int onBeforeDetach(View layout, boolean forConfigChange) {
    frameSettings.setSelected(false, true);

    return super.onBeforeDetach(layout, forConfigChange);
  }

  @Override
  public final Animator createShowAnimator(View layout) {
    AnimatorSet set = new AnimatorSet();

    // Only the main list slides up from its own height. The quick option list just fades in, and
    // its vertical offset is left to animateSeekSlider.
    Animator move = ObjectAnimator.ofFloat(
      optionList,
      "translationY",
      optionList.getHeight(), 0
    );
    Animator show = ObjectAnimator.ofFloat(optionList, "alpha", 0, 1);
    Animator enableQuickOption = ObjectAnimator.ofFloat(quickOptionList, "alpha", 0, 1);

    set.playTogether(show, enableQuickOption, move);
    set.addListener(new AnimatorEndListener(optionList, quickOptionList));
    set.setDuration(300);
    return set;
  }

  @Override
  public final Animator createExitAnimator(View layout) {
    AnimatorSet set = new AnimatorSet();

    // Exit moves the whole layout rather than the two lists, sliding it down by the option list's
    // height while it fades out.
    Animator move = ObjectAnimator.ofFloat(
      layout,
      "translationY",
      0, optionList.getHeight()
    );
    Animator show = ObjectAnimator.ofFloat(layout, "alpha", 1, 0);

    set.playTogether(show, move);
    set.addListener(new AnimatorEndListener(layout));
    set.setDuration(300);
    return set;
  }

  @Override
  public final void refresh() {
    super.refresh();
    // Rebuilt on every refresh because option 3 depends on the frame having a tile layout, which can change
    // while the panel is open.
    options = (DataSourceArrayList<ListOption>) getVisibleOptions();
    if (optionAdapter != null) {
      optionAdapter.setItems(options);
    }
  }

  @Override
  public final void onItemClick(OptionItem item) {
    // Ids 1 and 2 are redo and undo, matching the enable rules in updateOptionStates. Id 0 matches
    // the rule in updateLayerOptionStates.
    switch (((ListOption) item).id) {
      case 0:
        frameSettings.getState(LayerListSettings.class).bringLayerToFront(frameSettings);
        break;
      case 3:
        // Only a positive value becomes a snap point. Zero or negative passes NaN, no snap point.
        toggleSeekMode(2);
        float value = frameSettings.getFrameConfigValue().defaultScale;
        seekSlider.setSnapValue(value > 0 ? value : Float.NaN);
        break;
      case 4:
        // Opacity mode has no snap point, which clears any snap point left by scale mode.
        toggleSeekMode(3);
        seekSlider.setSnapValue(Float.NaN);
        break;
      case 5:
        getStateHandler().getStateModel(UiStateMenu.class)
          .openSubTool("imgly_tool_frame_replacement");
        // This always ends with seekMode 1. From an open mode it hides the slider, and from 1 it
        // sets 1 again and replays the hide animation.
        toggleSeekMode(1);
        break;
      case 1:
        redoLocalState();
        break;
      case 2:
        undoLocalState();
        break;
    }
  }

  @Override
  public final void a(SeekSlider seekSlider, float value) {
    // seekMode 2 writes scale and 3 writes opacity. In mode 1 the slider is hidden and the value
    // is dropped. Each call writes without making a history entry.
    switch (seekMode - 1) {
      case 1:
        if (frameSettings != null) {
          frameSettings.setFrameScale(value);
        }
        break;
      case 2:
        if (frameSettings != null) {
          frameSettings.setFrameOpacity(value);
        }
        break;
    }
  }

  @Override
  public final void b(SeekSlider seekSlider) {
    // History is saved once per b callback rather than on each value change in a.
    saveLocalState();
  }

  public final void toggleSeekMode(int mode) {
    // Choosing the open mode again closes it. From mode 2, toggleSeekMode(2) gives 1 (hidden) and
    // toggleSeekMode(3) gives 3.
    seekMode = seekMode == mode ? 1 : mode;
    animateSeekSlider();
  }

  /**
   * Animates the SeekSlider showing or hiding it and changing its properties
   */
  public final void animateSeekSlider() {
    if (seekSlider != null) {
      float defaultValue = 0;
      // The target value is the frame's current setting for the mode, so the slider opens at the
      // present scale or opacity. Any seekMode outside 1 to 3 throws.
      switch (seekMode - 1) {
        case 0:
          defaultValue = 0;
          break;
        case 1:
          defaultValue = frameSettings != null ? frameSettings.getFrameScale() : Float.POSITIVE_INFINITY;
          break;
        case 2:
          defaultValue = frameSettings != null ? frameSettings.getFrameOpacity() : Float.POSITIVE_INFINITY;
          break;
        default:
          throw new RuntimeException("Unhandled SeekBar mode");
      }
      final float defaultValueFinal = defaultValue;

      final boolean show = seekMode != 1;

      // Cancelling first stops an older animation from driving the same properties as this one.
      // Its listener records the cancel and skips its end work.
      if (runningAnimator != null) {
        runningAnimator.cancel();
        runningAnimator = null;
      }

      AnimatorSet set = new AnimatorSet();
      // The range and value are animated with the move only when the slider is already showing and
      // its value, min or max is more than 0.1 off the new mode's target, for example when
      // switching from scale to opacity. Otherwise they are set at once before the fade.
      if (show && seekSlider.getAlpha() > 0.01f
        && (Math.abs(seekSlider.getValue() - defaultValue) > 0.1f
        || Math.abs(seekSlider.getMin() - SeekModeValues.minOf(seekMode)) > 0.1f
        || Math.abs(seekSlider.getMax() - SeekModeValues.maxOf(seekMode)) > 0.1f)) {
        Animator min = ObjectAnimator.ofFloat(seekSlider, "min", seekSlider.getMin(), SeekModeValues.minOf(seekMode));
        Animator max = ObjectAnimator.ofFloat(seekSlider, "max", seekSlider.getMax(), SeekModeValues.maxOf(seekMode));
        Animator value = ObjectAnimator.ofFloat(seekSlider, "value", seekSlider.getValue(), defaultValue);
        Animator alpha = ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), show ? 1 : 0);
        Animator move = ObjectAnimator.ofFloat(seekSlider, "translationY",
          seekSlider.getTranslationY(), show ? 0 : seekSlider.getHeight()
        );
        Animator enableQuickOption = ObjectAnimator.ofFloat(quickOptionList, "translationY",
          seekSlider.getTranslationY(), show ? 0 : seekSlider.getHeight()
        );

        set.playTogether(min, max, value, alpha, move, enableQuickOption);
      } else {
        if (seekMode != 1) {
          seekSlider.setMin(SeekModeValues.minOf(seekMode));
          seekSlider.setMax(SeekModeValues.maxOf(seekMode));
          seekSlider.setValue(defaultValue);
        }
        Animator alpha = ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), show ? 1 : 0);
        Animator move = ObjectAnimator.ofFloat(seekSlider, "translationY",
          seekSlider.getTranslationY(), show ? 0 : seekSlider.getHeight());

        Animator enableQuickOption = ObjectAnimator.ofFloat(quickOptionList, "translationY",
          seekSlider.getTranslationY(), show ? 0 : seekSlider.getHeight()
        );
        set.playTogether(alpha, move, enableQuickOption);
      }
      set.addListener(new Animator.AnimatorListener() {
        private boolean cancelled = false;

        @Override
        public void onAnimationStart(Animator animation) {
          seekSlider.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          // Android also calls onAnimationEnd after onAnimationCancel. The flag stops a cancelled
          // run from hiding the slider or overwriting its value while a newer animation controls
          // it.
          if (!cancelled) {
            // Alpha 0 means a hide ran to the end, so the slider becomes INVISIBLE and keeps its
            // layout space.
            seekSlider.setVisibility(seekSlider.getAlpha() == 0 ? View.INVISIBLE : View.VISIBLE);
            seekSlider.setValue(defaultValueFinal);
          }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          this.cancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
      set.setDuration(300);
      runningAnimator = set;
      set.start();

      // y is -1 when hiding. When showing, it is the slider's screen top with the current
      // translation removed, which is where the slider rests once the show animation ends.
      int y = -1;
      if (show) {
        int[] vLocation = new int[2];
        seekSlider.getLocationOnScreen(vLocation);
        y = (int) (vLocation[1] - seekSlider.getTranslationY());
      }
      updateStageOverlapping(y);
    }
  }

  /**
   * Quick option 1 is enabled when historyState.canRedo(1) holds and option 2 when canUndo(1) holds. Every
   * quick option is marked dirty, changed or not.
   */
  public final void updateOptionStates(HistoryState historyState) {
    if (quickOptions != null) {
      for (ListOption option : quickOptions) {
        if (option instanceof QuickOptionEntity) {
          QuickOptionEntity bo = (QuickOptionEntity) option;
          if (bo.id == 1 || bo.id == 2) {
            bo.enabled = (bo.id == 1
              && historyState.canRedo(1)) || bo.id == 2
              && historyState.canUndo(1);
          }
          quickOptionAdapter.markDirty(option);
        }
      }
    }
  }

  /**
   * Quick option 0 is enabled only when the selected layer is not already on top, since id 0
   * brings the frame layer to front. Every quick option is marked dirty.
   */
  public final void updateLayerOptionStates() {
    if (quickOptions != null) {
      for (ListOption option : quickOptions) {
        if (option instanceof QuickOptionEntity) {
          QuickOptionEntity bo = (QuickOptionEntity) option;
          if (bo.id == 0) {
            bo.enabled = !layerListSettings.isTopLayer(layerListSettings.selectedLayer);
          }
          quickOptionAdapter.markDirty(option);
        }
      }
    }
  }

  public final ArrayList<ListOption> getVisibleOptions() {
    DataSourceArrayList<ListOption> optionList = new DataSourceArrayList<>(uiConfigFrame.getOptionList());

    // When the frame has no tile layout, the first option with id 3 is dropped. The break right
    // after remove ends the for-each before its iterator would see the change.
    if (frameSettings.getFrameConfigValue().layout == null) {
      for (ListOption bo : optionList) {
        if (bo.id == 3) {
          optionList.remove(bo);
          break;
        }
      }
    }

    return optionList;
  }

  @Override
  public final int getHistoryLevel() {
    return 1;
  }

  @Override
  public final Class<? extends Settings>[] getHistorySettings() {
    // Undo and redo cover frame settings and layer order together, since this panel can bring the
    // frame layer to front.
    return new Class[]{FrameSettings.class, LayerListSettings.class};
  }

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_frame_options;
  }
}
