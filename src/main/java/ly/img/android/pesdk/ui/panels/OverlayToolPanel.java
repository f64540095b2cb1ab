/*
 * Lets the user pick an overlay image, its blend mode and its intensity, and writes each choice
 * into OverlaySettings. onAttached builds one adapter for the overlays and one for the blend modes
 * from UiConfigOverlay. It preselects the entries that match the current settings and sets the
 * intensity slider from them. The slider and the mode bar slide in or out depending on whether the
 * current overlay is NONE, and each animation helper cancels its previous animation first. Overlay
 * and blend-mode clicks also post the settingsWatcher dispatcher with a 2000 ms delay.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AnimatorFactory;
import common.IdItemList;
import common.ViewVisibilityListener;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.DelayedDispatcher;
import app.editor.options.BlendModeItem;
import app.editor.options.IdentifiedItem;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import app.settings.StateHandler;
import app.sticker.OverlaySticker;

public class OverlayToolPanel extends AbstractToolPanel implements SeekSlider.a_2 {
  public final AssetConfig assetConfig;
  public final OverlaySettings overlaySettings;
  public final UiConfigOverlay uiConfigOverlay;
  /**
   * Created with no initial value; the constructor registers an OverlayEnumListener bound to this
   * panel as its listener.
   */
  public final DelayedDispatcher<Enum<?>> settingsWatcher;
  public View modeBar;
  public HorizontalListView optionList;
  public HorizontalListView modesList;
  public SelectionListAdapter overlayAdapter;
  public SelectionListAdapter blendModeAdapter;
  public SeekSlider seekSlider;

  /**
   * The latest animation for each bar is kept so the next call can cancel it before starting a new
   * one; otherwise two sets would drive the same alpha and translation at once.
   */
  public AnimatorSet modeBarAnimator;
  public AnimatorSet seekBarAnimator;

  @Keep
  public OverlayToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    this.assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    this.overlaySettings = stateHandler.getSettingsModel(OverlaySettings.class);
    this.uiConfigOverlay = stateHandler.getSettingsModel(UiConfigOverlay.class);

    settingsWatcher = new DelayedDispatcher<Enum<?>>(null);
    settingsWatcher.listeners.touch(new OverlayEnumListener(this));
  }


  @Override
  public final void onDetached() {

  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public final void onAttached(Context appContext, View panelView) {
    super.onAttached(appContext, panelView);

    modeBar = panelView.findViewById(R.id.modeBar);

    seekSlider = panelView.findViewById(R.id.seekBar);
    optionList = panelView.findViewById(R.id.optionList);
    modesList = panelView.findViewById(R.id.modesList);

    {
      SelectionListAdapter listAdapter = new SelectionListAdapter();
      listAdapter.setItems(uiConfigOverlay.overlayItems);
      listAdapter.onItemClickListener = this::onOverlayClick;
      // Preselects the overlay entry whose id equals the current asset's id.
      listAdapter.setSelectedItem(IdItemList.findById(
          uiConfigOverlay.overlayItems,
          overlaySettings.getOverlayAsset().getId()
      ));
      this.overlayAdapter = listAdapter;
    }
    {
      SelectionListAdapter listAdapter = new SelectionListAdapter();
      listAdapter.setItems(uiConfigOverlay.blendModeOptions);
      listAdapter.onItemClickListener = this::onBlendModeClick;
      // first blend mode entry matching the current settings
      Object selectedItem = null;
      for (Object item : uiConfigOverlay.blendModeOptions) {
        if (((BlendModeItem) item).blendMode == overlaySettings.getBlendMode()) {
          selectedItem = item;
          break;
        }
      }
      listAdapter.setSelectedItem((OptionItem) selectedItem);
      this.blendModeAdapter = listAdapter;
    }

    // Each list is wired only if the layout has it. Scrolling to selectedIndex brings the
    // preselected entry into view.
    if (optionList != null && overlayAdapter != null) {
      optionList.setAdapter(overlayAdapter);
      optionList.scrollToPosition(overlayAdapter.selectedIndex());
    }

    if (modesList != null && blendModeAdapter != null) {
      modesList.setAdapter(blendModeAdapter);
      modesList.scrollToPosition(blendModeAdapter.selectedIndex());
      modesList.setOnTouchListener(new OverlayTouchListener(this));
    }

    if (seekSlider != null) {
      SeekSlider seekBar = seekSlider;
      // A 0 to 1 range in 255 steps gives a step of 1/255, about 0.0039. The slider is then moved
      // down by its own height, so animateSeekBar slides it in from there.
      seekBar.setMin(0);
      seekBar.setMax(1);
      seekBar.setSteps(255);
      seekBar.setValue(overlaySettings.getOverlayIntensity());
      seekBar.setOnSeekBarChangeListener(this);
      seekBar.setTranslationY(seekBar.getHeight());
    }

    // Both bars show only when the current asset differs from OverlaySticker.NONE; the mode bar
    // starts without the 300 ms delay.
    animateSeekBar(!Intrinsics.areEqual(OverlaySticker.NONE, overlaySettings.getOverlayAsset()));
    animateModeBar(
        !Intrinsics.areEqual(OverlaySticker.NONE, overlaySettings.getOverlayAsset()),
        false
    );
  }

  @Override
  public final void a(
      SeekSlider seekSlider, float progress) {
    // Each slider change is stored in the overlay settings.
    overlaySettings.setOverlayIntensity(progress);
  }

  /**
   * Second slider callback, left empty; only value changes are handled, in the method above.
   */
  @Override
  public final void b(SeekSlider seekSlider) {
  }

  /**
   * Applies the picked overlay with its own blend mode and intensity. The slider and the blend
   * modes show for any overlay but NONE; the blend modes hide again 2 s after the last touch.
   */
  public final void onOverlayClick(OptionItem item) {
    // Resolves the clicked item against the asset collection. An item with no matching asset
    // leaves all settings unchanged.
    OverlaySticker overlay = ((IdentifiedItem) item).lookup(assetConfig.getAssetCollection(OverlaySticker.class));
    if (overlay == null) {
      return;
    }
    overlaySettings.setOverlayAsset(overlay);
    // The overlay's own blend mode and alpha replace the values set for the previous overlay.
    overlaySettings.setBlendMode(overlay.blendMode);
    overlaySettings.setOverlayIntensity(overlay.alpha);
    if (seekSlider != null) {
      seekSlider.setValue(overlaySettings.getOverlayIntensity());
    }
    // Selects the first blend-mode entry that matches; if none matches, the earlier selection
    // stays.
    for (Object blendItem : uiConfigOverlay.blendModeOptions) {
      if (((BlendModeItem) blendItem).blendMode == overlay.blendMode) {
        blendModeAdapter.setSelectedItem((OptionItem) blendItem);
        break;
      }
    }
    boolean visible = !OverlaySticker.NONE.equals(overlay);
    animateSeekBar(visible);
    animateModeBar(visible, false);
    // Picking NONE hides both bars at once and posts nothing.
    if (visible) {
      settingsWatcher.postDelayed(2000);
    }
  }

  /** Applies the picked blend mode and keeps the blend modes up for 2 s more. */
  public final void onBlendModeClick(OptionItem item) {
    overlaySettings.setBlendMode(((BlendModeItem) item).blendMode);
    settingsWatcher.postDelayed(2000);
  }

  @Override
  public final Class<OverlaySettings>[] getHistorySettings() {
    // This panel tracks only OverlaySettings in the history.
    return new Class[]{OverlaySettings.class};
  }

  @Override
  public final Animator createExitAnimator(View panelView) {
    AnimatorSet set = AnimatorFactory.create(panelView, "panelView");
    set.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1, 0),
        ObjectAnimator.ofFloat(
            panelView, "translationY",
            0,
            (optionList == null ? panelView : optionList).getHeight()
        )
    );

    set.addListener(new AnimatorEndListener(panelView));
    set.setDuration(300);
    return set;
  }

  @Override
  public final Animator createShowAnimator(View panelView) {
    AnimatorSet set = AnimatorFactory.create(panelView, "panelView");
    set.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0, 1),
        ObjectAnimator.ofFloat(
            panelView, "translationY",
            (optionList == null ? panelView : optionList).getHeight(), 0
        )
    );

    set.addListener(new AnimatorEndListener(panelView));
    // No show animation when the menu state's singleToolId equals "imgly_tool_overlay"; otherwise 300 ms.
    set.setDuration(Intrinsics.areEqual(getStateHandler().getStateModel(UiStateMenu.class).singleToolId, "imgly_tool_overlay") ? 0 : 300);

    return set;
  }


  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_overlay;
  }

  /**
   * Animates from the bar's current alpha and translation, so reversing halfway continues from
   * where it stopped. Visible ends at alpha 1 and translation 0; hidden ends at alpha 0, moved
   * down by the bar's own height. The delay flag adds a 300 ms start delay.
   */
  public final void animateModeBar(boolean visible, boolean delay) {
    final View showView = modeBar;
    if (showView == null) {
      return;
    }

    if (modeBarAnimator != null) {
      modeBarAnimator.cancel();
    }
    AnimatorSet set = new AnimatorSet();

    set.playTogether(
        ObjectAnimator.ofFloat(
            showView, "alpha", showView.getAlpha(),
            visible ? 1 : 0
        ),
        ObjectAnimator.ofFloat(
            showView, "translationY",
            showView.getTranslationY(),
            visible ? 0 : showView.getHeight()
        )
    );

    set.addListener(new ViewVisibilityListener(showView));

    if (delay) {
      set.setStartDelay(300);
    }
    set.start();
    modeBarAnimator = set;
  }

  public final void animateSeekBar(boolean visible) {
    final View showView = seekSlider;
    if (showView == null) {
      return;
    }

    if (seekBarAnimator != null) {
      seekBarAnimator.cancel();
    }
    AnimatorSet set = new AnimatorSet();

    set.playTogether(
        ObjectAnimator.ofFloat(
            showView, "alpha", showView.getAlpha(),
            visible ? 1 : 0
        ),
        ObjectAnimator.ofFloat(
            showView, "translationY",
            showView.getTranslationY(),
            visible ? 0 : showView.getHeight()
        )
    );

    // Reports the slider's resting top edge to updateStageOverlapping, or -1 when hiding. The
    // screen y is read before the set starts, and the current translation is subtracted to give
    // the position at translation 0: at screen y 1500 with translation 80, the value is 1420.
    int y_pos = -1;
    if (visible) {
      int[] pos = new int[2];
      showView.getLocationOnScreen(pos);
      y_pos = (int) (pos[1] - showView.getTranslationY());
    }

    updateStageOverlapping(y_pos);
    set.addListener(new ViewVisibilityListener(showView));
    set.start();
    seekBarAnimator = set;
  }
}
