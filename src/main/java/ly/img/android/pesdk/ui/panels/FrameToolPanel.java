/*
 * Shows the frame assets as a selectable list and applies the picked one to FrameSettings. On
 * attach it reads the aspect config into transform, then syncs a FilteredList from the UI frame
 * list through a FrameFilter that receives this panel. It then preselects the item whose name
 * matches the current frame id. hasFrame, captured at attach, decides whether later picks also set
 * the asset's default scale.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import assets.AssetCollection;
import filter.FrameFilter;
import app.list.FilteredList;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import options.FrameItem;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import app.settings.StateHandler;
import app.sticker.FrameAsset;
import app.sticker.NamedColor;

public class FrameToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener {
  public NamedColor transform;
  public HorizontalListView optionList;
  public FrameSettings frameSettings;
  public AssetConfig assetConfig;
  public AssetCollection<FrameAsset> frameAssetSource;
  /**
   * Set once per attach from whether the frame id was "imgly_frame_none". onItemClick reads it on
   * every pick.
   */
  public boolean hasFrame = false;
  public UiConfigFrame uiConfigFrame;
  /**
   * Filtered view over the configured frame list. It is resynced only in onAttached.
   */
  public FilteredList<FrameItem> frameList = new FilteredList<>();

  @Keep
  public FrameToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    frameSettings = stateHandler.getSettingsModel(FrameSettings.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    frameAssetSource = assetConfig.getAssetCollection(FrameAsset.class);
    uiConfigFrame = stateHandler.getSettingsModel(UiConfigFrame.class);
  }

  @Override
  public final void onAttached(Context context, View rootView) {
    super.onAttached(context, rootView);
    optionList = (HorizontalListView) rootView.findViewById(R.id.optionList);
    // transform is assigned before the list is synced with a filter that receives this panel.
    transform = getStateHandler().getSettingsModel(TransformSettings.class).getAspectConfig();

    frameList.setSource(uiConfigFrame.getFrameListValue());
    frameList.predicate = new FrameFilter(this);
    frameList.syncWithSource();

    SelectionListAdapter optionAdapter = new SelectionListAdapter();
    optionAdapter.setItems(frameList);
    FrameItem selected = frameList.findByName(frameSettings.getFrameConfigValue().getId());
    optionAdapter.setSelectedItem(selected);
    optionAdapter.onItemClickListener = this;
    if (optionList != null) {
      optionList.setAdapter(optionAdapter);
    }

    hasFrame = !"imgly_frame_none".equals(frameSettings.getFrameConfigValue().getId());
  }

  @Override
  public final void onDetach() {
    // Deselects only when the panel closes with no frame chosen. When a frame is set, the
    // selection stays on.
    if ("imgly_frame_none".equals(frameSettings.getFrameConfigValue().getId())) {
      frameSettings.setSelected(false, true);
    }
  }

  @Override
  public final void onDetached() {
  }

  @Override
  public final int onBeforeDetach(View layout, boolean forConfigChange) {
    return super.onBeforeDetach(layout, forConfigChange);
  }

  @Override
  public final Animator createExitAnimator(View layout) {
    AnimatorSet set = new AnimatorSet();

    Animator show = ObjectAnimator.ofFloat(layout, "alpha", 1, 0);
    // The offset falls back to 0 when the list view is missing, so the layout then only fades.
    Animator move = ObjectAnimator.ofFloat(layout, "translationY",
      0, (optionList != null ? optionList.getHeight() : 0));

    set.playTogether(show, move);
    set.addListener(new AnimatorEndListener(layout));
    set.setDuration(300);
    return set;
  }

  @Override
  public final Animator createShowAnimator(View layout) {
    AnimatorSet set = new AnimatorSet();

    Animator show = ObjectAnimator.ofFloat(layout, "alpha", 0, 1);
    Animator move = ObjectAnimator.ofFloat(layout, "translationY",
      (optionList != null ? optionList.getHeight() : 0), 0);

    set.playTogether(show, move);
    set.addListener(new AnimatorEndListener(layout));
    set.setDuration(300);
    return set;
  }

  @Override
  public final void onItemClick(OptionItem item) {
    FrameItem bo = (FrameItem) item;
    // The asset is resolved from the collection that assetConfig returns on each click, not from
    // frameAssetSource.
    FrameAsset frameAsset = bo.getAsset(assetConfig.getAssetCollection(FrameAsset.class));
    frameSettings.setFrameConfig(frameAsset);
    // Only when the panel opened without a frame does the asset's defaultScale go through
    // setFrameScale. It then applies to every pick until the next attach.
    if (!hasFrame) {
      frameSettings.setFrameScale(frameAsset.defaultScale);
    }
  }

  @Override
  public final int getHistoryLevel() {
    return 1;
  }

  @Override
  public final Class<? extends Settings>[] getHistorySettings() {
    // Undo and redo cover frame settings and the layer list together, the same pair as the frame
    // options panel.
    return new Class[]{FrameSettings.class, LayerListSettings.class};
  }

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_frame;
  }
}
