/*
 * Edits the selected ObviLix layer through two horizontal lists, one of designs and one of quick
 * actions. onAttached reads both lists from UiConfigObviLix, binds them to SelectionListAdapters,
 * caches the selected layer in textLayerSettings and highlights its current design through
 * setSelection. A design click swaps the layer's config and records a local history step. A
 * quick-option click is routed by the entry's numeric id to redo, undo, bring-to-front, delete,
 * invert or opening the text-design tool. updateQuickOptionStates and refreshQuickOptionStates
 * recompute the checked flags of the undo, redo and front entries from history and layer order.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.settings.StateHandler;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import app.editor.options.IdentifiedItem;
import app.editor.options.ListOption;
import app.editor.options.QuickOptionEntity;
import app.editor.options.ObviLixInvertOption;
import app.editor.options.ObviLixOption;
import app.sticker.BaseFilter;
import app.obvilix.BaseObviLix;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateObviLix;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;

/**
 * The settings models are fetched once in the constructor, but the views, adapters and item lists
 * are only filled in onAttached, so any method that touches them has to run after attach.
 */
public class ObviLixOptionToolPanel extends AbstractToolPanel {
  public UiConfigObviLix uiConfigObviLix;
  public HorizontalListView optionList;
  public HorizontalListView quickOptionList;
  public app.list.KeyedList<ObviLixOption> designItems;
  public ly.img.android.pesdk.utils.DataSourceArrayList quickOptionItems;
  public SelectionListAdapter optionAdapter;
  public SelectionListAdapter quickOptionAdapter;
  /**
   * Holds the selected layer only while it is an ObviLixLayerSettings; onAttached and refresh
   * overwrite it only for that type, so it can still point to an earlier layer after the selection
   * moves to another type.
   */
  public ObviLixLayerSettings textLayerSettings;
  public AssetConfig assetConfig;
  public LayerListSettings layerListSettings;
  public UiStateObviLix uiStateObviLix;

  @Keep
  public ObviLixOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    layerListSettings = getStateHandler().getSettingsModel(LayerListSettings.class);
    uiConfigObviLix = getStateHandler().getSettingsModel(UiConfigObviLix.class);
    assetConfig = getStateHandler().getSettingsModel(AssetConfig.class);
    uiStateObviLix = getStateHandler().getStateModel(UiStateObviLix.class);
  }

  /**
   * Reads the selection anew on each call instead of using the cached field; returns null when
   * nothing is selected or the selected layer is of another type.
   */
  public ObviLixLayerSettings getTextLayerSettings() {
    AbsLayerSettings layerSettings = layerListSettings.selectedLayer;
    return layerSettings instanceof ObviLixLayerSettings ? (ObviLixLayerSettings) layerSettings : null;
  }

  @Override
  public void onAttached(Context context, View root) {
    super.onAttached(context, root);

    // Must be filled before setSelection below, which searches this list by design id.
    designItems = uiConfigObviLix.getObviLixList();

    optionList = root.findViewById(R.id.optionList);
    quickOptionList = root.findViewById(R.id.quickOptionList);

    optionAdapter = new SelectionListAdapter();
    optionAdapter.setItems(designItems);
    optionAdapter.onItemClickListener = new DesignClickListener();

    AbsLayerSettings layerSettings = layerListSettings.selectedLayer;
    if (layerSettings instanceof ObviLixLayerSettings) {
      textLayerSettings = (ObviLixLayerSettings) layerSettings;
    }

    // Needs optionAdapter and designItems from the lines above; the list view gets its adapter
    // further down.
    setSelection();

    if (quickOptionList != null) {
      quickOptionItems = uiConfigObviLix.getQuickOptionList2();
      quickOptionAdapter = new SelectionListAdapter();
      quickOptionAdapter.setItems(quickOptionItems);
      quickOptionAdapter.onItemClickListener = new QuickOptionClickListener();
      quickOptionList.setAdapter(quickOptionAdapter);

      // Copies the layer's inverted flag into every invert entry, so the toggle opens in the state
      // the layer already holds.
      for (Object quickOptionItem : quickOptionItems) {
        if (quickOptionItem instanceof ObviLixInvertOption) {
          ((ObviLixInvertOption) quickOptionItem).inverted = textLayerSettings.isInverted();
        }
      }
    }
    if (optionList != null) {
      optionList.setAdapter(optionAdapter);
    }
  }

  @Override
  public int onBeforeDetach(View rootView, boolean force) {
    // Reads the selection at detach time rather than the cached field, so the layer deselected is
    // the one selected now; a selection of another type is left alone.
    AbsLayerSettings layerSettings = layerListSettings.selectedLayer;
    ObviLixLayerSettings obviLixLayerSettings = layerSettings instanceof ObviLixLayerSettings
      ? (ObviLixLayerSettings) layerSettings : null;

    if (obviLixLayerSettings != null) {
      obviLixLayerSettings.setSelected(false, true);
    }
    return super.onBeforeDetach(rootView, force);
  }

  @Override
  public void onDetached() {

  }

  @Override
  public Class<? extends Settings>[] getHistorySettings() {
    // Undo and redo steps recorded while this panel is open cover only LayerListSettings.
    return new Class[]{
      LayerListSettings.class
    };
  }

  @Override
  public int getLayoutResource() {
    return R.layout.imgly_panel_tool_text_design_option;
  }

  @Override
  public Animator createExitAnimator(final View root) {
    AnimatorSet animations = new AnimatorSet();
    // Fades the whole root out while sliding it down by the option list's height over 300 ms.
    animations.playTogether(
      ObjectAnimator.ofFloat(root, "alpha", 1, 0),
      ObjectAnimator.ofFloat(root, "translationY", 0, optionList.getHeight()));
    animations.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(root));
    animations.setDuration(300);
    return animations;
  }

  @Override
  public Animator createShowAnimator(View root) {
    AnimatorSet animations = new AnimatorSet();
    // Targets the two lists rather than root: each fades in from 0 and slides up from its own
    // height to 0, in parallel over 300 ms.
    animations.playTogether(
      ObjectAnimator.ofFloat(optionList, "alpha", 0, 1),
      ObjectAnimator.ofFloat(quickOptionList, "alpha", 0, 1),
      ObjectAnimator.ofFloat(optionList, "translationY", optionList.getHeight(), 0),
      ObjectAnimator.ofFloat(quickOptionList, "translationY", quickOptionList.getHeight(), 0)
    );
    animations.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(optionList, quickOptionList));
    animations.setDuration(300);
    return animations;
  }

  @Override
  public void refresh() {
    // Only a newly selected ObviLix layer updates the cache and the highlighted design; a
    // selection of any other type leaves both unchanged.
    AbsLayerSettings layerSettings = layerListSettings.selectedLayer;
    if (layerSettings instanceof ObviLixLayerSettings) {
      textLayerSettings = (ObviLixLayerSettings) layerSettings;
      setSelection();
    }
  }

  public void setSelection() {
    if (textLayerSettings != null) {
      // The layer config's id is matched against the design list by name; the match is highlighted
      // and scrolled into view.
      String designName = textLayerSettings.getObviLixConfig().getId();
      ObviLixOption option = designItems.findByName(designName);

      optionAdapter.setSelectedItem(option);
      optionList.scrollItemToVisibleArea(option);
    }
  }

  public void updateQuickOptionStates(HistoryState stateHistory) {
    // The list stays null when onAttached found no quickOptionList view, so there is nothing to
    // update.
    if (quickOptionItems == null) {
      return;
    }

    // Each QuickOptionEntity is marked dirty so the adapter redraws it, even when its flag is not
    // recomputed.
    for (Object object : quickOptionItems) {
      if (object instanceof QuickOptionEntity) {
        QuickOptionEntity option = (QuickOptionEntity) object;
        // 3 = undo, 4 = redo
        if (option.id == 4 || option.id == 3) {
          // An entry is checked when one step is possible in its direction; with one step to undo
          // and none to redo, id 3 becomes checked and id 4 unchecked.
          option.checked = (option.id == 4 && stateHistory.canRedo(1))
            || (option.id == 3 && stateHistory.canUndo(1));
        }
        quickOptionAdapter.markDirty(option);
      }
    }
  }

  /**
   * Recomputes only the id 1 entry from the current layer order, then marks each QuickOptionEntity
   * dirty.
   */
  public void refreshQuickOptionStates() {
    if (quickOptionItems == null) {
      return;
    }

    for (Object object : quickOptionItems) {
      if (object instanceof QuickOptionEntity) {
        QuickOptionEntity option = (QuickOptionEntity) object;
        if (option.id == 1) {
          // Type 1 is checked when isTopLayer returns false for the selected layer.
          option.checked = !layerListSettings.isTopLayer(layerListSettings.selectedLayer);
        }
        quickOptionAdapter.markDirty(option);
      }
    }
  }

  /**
   * Resolves the clicked option against the BaseObviLix asset collection and changes nothing when
   * either the selected ObviLix layer or the asset is missing.
   */
  public final class DesignClickListener implements SelectionListAdapter.OnItemClickListener {
    @Override
    public void onItemClick(OptionItem item) {
      IdentifiedItem option = (ObviLixOption) item;
      ObviLixLayerSettings layerSettings = getTextLayerSettings();
      BaseFilter obviLix = option.lookup(
        assetConfig.getAssetCollection(BaseObviLix.class));
      if (layerSettings != null && obviLix != null) {
        // The id goes into uiStateObviLix before the layer changes. Then the config event is
        // dispatched, a fresh seed is taken from System.nanoTime(), and saveLocalState records one
        // history step.
        uiStateObviLix.layoutId = obviLix.getId();
        layerSettings.setObviLixConfig((BaseObviLix) obviLix);
        layerSettings.dispatchEvent("ObviLixLayerSettings.CONFIG", false);
        layerSettings.setSeed(System.nanoTime());
        saveLocalState();
      }
    }
  }

  public final class QuickOptionClickListener implements SelectionListAdapter.OnItemClickListener {
    @Override
    public void onItemClick(OptionItem item) {
      // The ids match those read by the two state methods above; an id outside 0 to 5 falls
      // through the switch and does nothing.
      ListOption option = (ListOption) item;
      switch (option.id) {
        case 4:
          redoLocalState();
          break;
        case 3:
          undoLocalState();
          break;
        case 1:
          ObviLixLayerSettings layerSettings = getTextLayerSettings();
          if (layerSettings != null) {
            layerListSettings.bringLayerToFront(layerSettings);
            saveLocalState();
          }
          break;
        case 2:
          layerSettings = getTextLayerSettings();
          if (layerSettings != null) {
            layerListSettings.removeLayer(layerSettings);
            // Deleting records saveEndState, while bring-to-front records saveLocalState.
            saveEndState();
          }
          break;
        case 5:
          // The selection is cleared before the text-design main tool opens.
          layerListSettings.setSelectedLayer(null);
          getStateHandler().getStateModel(UiStateMenu.class).openMainTool("imgly_tool_text_design");
          break;
        case 0:
          // Type 0 entries must be ObviLixInvertOption. The flag is read back from the layer
          // after toggling, so it shows what the layer holds.
          ObviLixInvertOption invertOption = (ObviLixInvertOption) option;
          layerSettings = getTextLayerSettings();
          if (layerSettings != null) {
            layerSettings.setInverted(!layerSettings.isInverted());
            invertOption.inverted = layerSettings.isInverted();
            quickOptionAdapter.markDirty(invertOption);
          }
          break;
      }
    }
  }
}
