/*
 * Shows the editor's main menu: a horizontal list of tools read from UiConfigMainMenu, where a
 * click opens that tool through UiStateMenu. When the layout has a second list, it also shows
 * quick options. That list is an ObservedList over the config's quick options, filtered by a
 * MenuToolFilter bound to this panel, and it is resynced whenever enableQuickOptions or
 * disableQuickOptions flips the disabled flag. updateQuickOptionStates sets each quick option's
 * enabled flag from history, mute, playback and background-removal state. MenuItemClickListener
 * turns quick-option clicks into undo, redo, mute, playback or background-removal changes. The
 * panel works at history level 0, the level its undo and redo checks use.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;


import app.list.ObservedList;
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import app.editor.options.ListOption;
import options.ToolItem;
import app.editor.options.QuickOptionEntity;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import app.settings.StateHandler;

public class MenuToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener {

  /**
   * Looked up once in the constructor; the quick-option code reads history, mute and playback
   * state through these fields.
   */
  public final UiStateMenu uiStateMenu;
  public final UiConfigMainMenu uiConfigMainMenu;
  public final VideoState videoState;
  public final TrimSettings trimSettings;
  public final HistoryState historyState;
  /**
   * Null until onAttached finds a quickOptionList view; the update, enable and disable methods
   * check it before use. It holds the filtered view, not the config's source list.
   */
  public ObservedList<ListOption> quickOptions;
  public RecyclerView quickOptionList;
  public SelectionListAdapter quickOptionAdapter;
  /**
   * Flipped only on a real change, by enableQuickOptions and disableQuickOptions, each of which
   * then resyncs the filtered list.
   */
  public boolean quickOptionsDisabled = false;

  @Keep
  public MenuToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    uiStateMenu = stateHandler.getState(UiStateMenu.class);
    uiConfigMainMenu = stateHandler.getState(UiConfigMainMenu.class);
    videoState = stateHandler.getState(VideoState.class);
    trimSettings = stateHandler.getState(TrimSettings.class);
    historyState = stateHandler.getState(HistoryState.class);
  }

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_menu;
  }

  /**
   * Every settings class a tool records in the history: the main menu keeps them all on its level.
   */
  @Override
  public final Class<?>[] getHistorySettings() {
    return new Class[]{TransformSettings.class, FilterSettings.class, ColorAdjustmentSettings.class, FocusSettings.class,
        LayerListSettings.class, FrameSettings.class, OverlaySettings.class, BrushSettings.class, TrimSettings.class,
        VideoCompositionSettings.class, AudioOverlaySettings.class};
  }

  /**
   * Level 0 matches the level passed to canUndo, canRedo and the manual seekTo in the quick-option
   * code.
   */
  @Override
  public final int getHistoryLevel() {
    return 0;
  }

  @Override
  public final Animator createShowAnimator(View panelView) {
    // Fades in from alpha 0 and slides up from one panel height below. With duration 0 the set
    // jumps straight to its end values, so the menu appears without visible motion.
    AnimatorSet set = new AnimatorSet();

    set.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0, 1),
        ObjectAnimator.ofFloat(panelView, "translationY", panelView.getHeight(), 0)
    );

    set.addListener(new AnimatorEndListener(panelView));
    set.setDuration(0);
    return set;
  }

  @Override
  public final Animator createExitAnimator(View panelView) {
    // Reverse of the show animation, played over 300 ms: fades to alpha 0 while sliding down by
    // the panel's height.
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1, 0),
        ObjectAnimator.ofFloat(panelView, "translationY", 0, panelView.getHeight())
    );

    set.addListener(new AnimatorEndListener(panelView));
    set.setDuration(300);
    return set;
  }

  @Override
  public final void onDetached() {

  }

  @Override
  public final void onAttached(
      Context appContext, View panelView
  ) {
    super.onAttached(appContext, panelView);

    // The tool list comes from this lookup, while the quick options use the uiConfigMainMenu field
    // set in the constructor.
    UiConfigMainMenu config = getStateHandler().getStateModel(UiConfigMainMenu.class);

    HorizontalListView horizontalListView = panelView.findViewById(R.id.optionList);
    SelectionListAdapter listAdapter = new SelectionListAdapter();
    listAdapter.setItems(config.getToolList());
    // Tool clicks go to onItemClick below, which opens the tool by its identifier.
    listAdapter.onItemClickListener = this;

    horizontalListView.setAdapter(listAdapter);

    quickOptionList = panelView.findViewById(R.id.quickOptionList);
    // For a layout without a quickOptionList view, quickOptions and quickOptionAdapter are not set
    // here.
    if (quickOptionList != null) {
      quickOptionAdapter = new SelectionListAdapter();
      ObservedList<ListOption> quickOptions = new ObservedList<ListOption>();
      quickOptions.setSourceList(uiConfigMainMenu.getQuickOptionsList());
      // The predicate is set before the first syncWithSource call. The adapter receives the
      // ObservedList itself rather than the raw source list.
      quickOptions.predicate = new MenuToolFilter(this);
      quickOptions.syncWithSource();
      this.quickOptions = quickOptions;
      quickOptionAdapter.setItems(quickOptions);
      quickOptionAdapter.onItemClickListener = new MenuItemClickListener();
      quickOptionList.setAdapter(quickOptionAdapter);
    }
    // Runs after the lists are built, so the first display already has its enabled flags set; with
    // no quick options the loop is skipped.
    updateQuickOptionStates();
  }

  /**
   * Recomputes the enabled flag of each shown quick option and marks it dirty in the adapter so
   * the adapter refreshes it. Entries that are not QuickOptionEntity are skipped.
   */
  public final void updateQuickOptionStates() {
    if (quickOptions != null) {
      for (ListOption option : quickOptions) {
        if (option instanceof QuickOptionEntity) {
          boolean isEnabled;
          QuickOptionEntity quickOption = ((QuickOptionEntity) option);
          // Type 0 (undo) depends on canUndo(0), type 1 (redo) on canRedo(0), type 3 on mute, type 2 on video;
          // any other type starts disabled.
          isEnabled = quickOption.id == 1
              && historyState.canRedo(0)
              || (quickOption.id == 0
              && historyState.canUndo(0)
              || (quickOption.id == 3
              && trimSettings.isMuted()
              || (quickOption.id == 2
              && videoState.isPlaying())));
          // Type 4 matches none of the terms above, so it starts false and then takes the
          // background-removal flag. Example: id 4 with removal on ends enabled. If that settings
          // class cannot be loaded, the NoClassDefFoundError is swallowed and the option stays
          // disabled.
          if (quickOption.id == 4) {
            try {
              isEnabled = getStateHandler().getStateOrNull(BackgroundRemovalSettings.class).isRemoveBackground();
            } catch (NoClassDefFoundError ignore) {
            }
          }
          quickOption.enabled = isEnabled;
          quickOptionAdapter.markDirty(quickOption);
        }
      }
    }
  }

  /**
   * Acts only on the change from enabled to disabled; a second call does nothing. After the resync
   * the adapter is reset and flagged for a size check.
   */
  public final void disableQuickOptions() {
    if (!quickOptionsDisabled) {
      quickOptionsDisabled = true;
      if (quickOptions != null) {
        quickOptions.syncWithSource();
        if (quickOptionAdapter != null) {
          quickOptionAdapter.resetAndNotify();
          quickOptionAdapter.needsSizeCheck = true;
        }
      }
    }
  }

  /**
   * Mirror of disableQuickOptions for the change back to enabled, with the same resync, adapter
   * reset and size-check flag.
   */
  public final void enableQuickOptions() {
    if (quickOptionsDisabled) {
      quickOptionsDisabled = false;
      if (quickOptions != null) {
        quickOptions.syncWithSource();
        if (quickOptionAdapter != null) {
          quickOptionAdapter.resetAndNotify();
          quickOptionAdapter.needsSizeCheck = true;
        }
      }
    }
  }

  @Override
  public final void onItemClick(OptionItem item) {
    // Items in the main tool list are cast to ToolItem. Only a null item is skipped; otherwise its
    // identifier goes to openMainTool.
    ToolItem menuToolItem = (ToolItem) item;
    if (menuToolItem != null) {
      uiStateMenu.openMainTool(menuToolItem.identifier);
    }
  }

  /**
   * Dispatches quick option clicks by id; types other than 0 to 4 are ignored.
   */
  public final class MenuItemClickListener implements SelectionListAdapter.OnItemClickListener {
    @Override
    public final void onItemClick(OptionItem optionItem) {
      ListOption listOption = ((ListOption) optionItem);
      switch (listOption.id) {
        case 0:
          undoLocalState();
          break;
        case 1:
          redoLocalState();
          break;
        case 3:
          // Toggles the mute state, the same isMuted() flag that enables option type 3.
          trimSettings.setMuted(!trimSettings.isMuted());
          break;
        case 2:
          // Stops playback while playing and starts it otherwise, so each click flips the video state.
          if (videoState.isPlaying()) {
            videoState.stopPlayback();
          } else {
            videoState.startPlayback();
          }
          break;
        case 4:
          // If BackgroundRemovalSettings cannot be loaded, the NoClassDefFoundError is swallowed
          // and the click changes nothing.
          try {
            BackgroundRemovalSettings backgroundRemovalSettings = getStateHandler().getStateOrNull(BackgroundRemovalSettings.class);
            // Flips the same flag that updateQuickOptionStates reads for option type 4.
            backgroundRemovalSettings.setRemoveBackground(!backgroundRemovalSettings.isRemoveBackground());
            // we need to update our history state manually
            getHistoryState().seekTo(getHistoryLevel(), historySettings);
          } catch (NoClassDefFoundError ignore) {
          }
          break;
      }
    }
  }
}
