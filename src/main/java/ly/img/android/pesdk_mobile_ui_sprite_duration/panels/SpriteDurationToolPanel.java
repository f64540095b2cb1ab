/*
 * Runs a tool panel that sets a sprite's duration with a trim slider, with play/pause, undo and
 * redo in a quick option row. preAttach finds and configures the slider, onAttached pauses the
 * video and wires the option row, and onDetached restarts playback depending on the stored flag.
 * Clicks and onMenuChanged both branch on ids 0, 1 and 2 from the list in UiConfigSpriteDuration.
 * The slider's controls are enabled only while the video is not playing, and missing views in the
 * layout are checked for null before use.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AnimatorFactory;

import app.settings.StateHandler;

import java.util.ArrayList;

import ui.recycler.SelectionListAdapter;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk_mobile_ui_sprite_duration.model.state.UiConfigSpriteDuration;
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider;

import kotlin.jvm.internal.Reflection;

import app.editor.options.ListOption;
import app.editor.options.QuickOptionEntity;

/**
 * Panel for a sprite's duration. It stores videoState.isPlaying() on attach, and on detach it calls startPlayback()
 * only if that stored value was true.
 */
@Keep
public class SpriteDurationToolPanel extends AbstractToolPanel {

  public static final Companion Companion = new Companion();
  private static final int LAYOUT = R.layout.imgly_panel_tool_sprite_duration;

  /**
   * These match the ids built in UiConfigSpriteDuration. However, the click handler and
   * onMenuChanged compare against the literal values and do not use these names.
   */
  public static final int OPTION_PLAY_PAUSE = 0;
  public static final int OPTION_UNDO = 1;
  public static final int OPTION_REDO = 2;

  public static final String TOOL_ID = "imgly_tool_sprite_duration";

  /**
   * Adapter for the quick option row. onMenuChanged marks its items dirty so changed enabled flags
   * are redrawn.
   */
  private SelectionListAdapter quickListAdapter;

  private final VideoState videoState;
  private final UiConfigSpriteDuration uiConfig;
  private TrimSpriteSlider trimView;
  private boolean videoWasInitiallyPlayed;

  @Keep
  public SpriteDurationToolPanel(final StateHandler stateHandler) {
    super(stateHandler);
    Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
    // Both state models are looked up once here and kept for the panel's lifetime.
    videoState = (VideoState) stateHandler.getStateModel(VideoState.class);
    uiConfig = (UiConfigSpriteDuration) stateHandler.getStateModel(UiConfigSpriteDuration.class);
    quickListAdapter = new SelectionListAdapter();
  }

  /**
   * Fades alpha from 1 to 0 and slides the view down by its height over 300 ms. The height is read
   * when the animator is created, so a view with height 0 only fades.
   */
  public Animator createExitAnimator(final View view) {
    AnimatorSet animatorSet = AnimatorFactory.create(view, "panelView");
    animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F), ObjectAnimator.ofFloat(view, "translationY", 0.0F, (float)view.getHeight()));
    animatorSet.addListener(new AnimatorEndListener(view));
    animatorSet.setDuration(300L);
    return animatorSet;
  }

  /**
   * Mirror of createExitAnimator: fades in and slides up from the view's height to 0 over the same
   * 300 ms.
   */
  public Animator createShowAnimator(final View view) {
    AnimatorSet animatorSet = AnimatorFactory.create(view, "panelView");
    animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F), ObjectAnimator.ofFloat(view, "translationY", (float)view.getHeight(), 0.0F));
    animatorSet.addListener(new AnimatorEndListener(view));
    animatorSet.setDuration(300L);
    return animatorSet;
  }

  public void onAttached(final Context context, final View view) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(view, "panelView");
    super.onAttached(context, view);
    // isPlaying() must be read before stopPlayback() runs, so the stored flag reflects the state from before this
    // panel changed it.
    videoWasInitiallyPlayed = videoState.isPlaying();
    // The video stays paused while the panel is attached unless the user presses the play/pause
    // option.
    videoState.stopPlayback();

    HorizontalListView horizontalListView;
    horizontalListView = view.findViewById(R.id.quickOptionList);
    // The option row is optional in the layout; without it no items, click handler or adapter are
    // set.
    if (horizontalListView != null) {
      quickListAdapter.setItems(createQuickOptionList());
      // Turns the clicked item into an id. A non-ListOption item yields -1, which matches none of
      // the branches below, so the click is ignored.
      quickListAdapter.onItemClickListener = item -> {
        ListOption listOption;
        if (item instanceof ListOption) {
          listOption = (ListOption) item;
        } else {
          listOption = null;
        }
        int option;
        if (listOption == null) {
          option = -1;
        } else {
          option = listOption.id;
        }
        // Example: id 1 fails the first test, takes the else of the second and calls
        // undoLocalState(). Id 2 reaches redoLocalState(), and any id other than 0, 1 or 2 does
        // nothing.
        if (option != 0) {
          if (option != 1) {
            if (option == 2) {
              this.redoLocalState();
            }
          } else {
            this.undoLocalState();
          }
        } else {
          // Toggles from the live play state, not from the stored videoWasInitiallyPlayed flag.
          if (this.videoState.isPlaying()) {
            this.videoState.stopPlayback();
          } else {
            this.videoState.startPlayback();
          }
          // Trim controls are enabled only while isPlaying() is false, the same rule as
          // onPlayStateChanged. trimView is null when preAttach found no trimSlider.
          TrimSlider trimSlider = this.trimView;
          if (trimSlider != null) {
            trimSlider.setControlsEnabled(!this.videoState.isPlaying());
          }
        }
      };
      horizontalListView.setAdapter(quickListAdapter);
    }
  }

  /**
   * Refreshes every quick option. Id 0 follows isPlaying(), undo and redo follow historyState at
   * getHistoryLevel(), and any other id is forced active. Each item is marked dirty so the adapter
   * redraws it.
   */
  public void onMenuChanged(final HistoryState historyState) {
    Intrinsics.checkNotNullParameter(historyState, "historyState");
    int option;
    boolean temp1;
    // Reads the list from uiConfig, the same source onAttached gives the adapter.
    Iterable items = createQuickOptionList();
    if (items != null) {
      for (Object o : items) {
        QuickOptionEntity quickOptionEntity;
        // Items that are not QuickOptionEntity instances are skipped, so their enabled flag and
        // redraw state are left unchanged.
        if (!(o instanceof QuickOptionEntity)) {
          quickOptionEntity = null;
        } else {
          quickOptionEntity = (QuickOptionEntity) o;
        }
        if (quickOptionEntity != null) {
          option = quickOptionEntity.id;
          temp1 = true;
          if (option != 0) {
            if (option != 1) {
              if (option == 2) {
                temp1 = historyState.canRedo(getHistoryLevel());
              }
            }
            else {
              temp1 = historyState.canUndo(getHistoryLevel());
            }
          }
          else {
            temp1 = videoState.isPlaying();
          }
          quickOptionEntity.enabled = temp1;
          quickListAdapter.markDirty(quickOptionEntity);
        }
      }
    }
  }

  public ArrayList<ListOption> createQuickOptionList() {
    // Both onAttached and onMenuChanged call this, so they work from the same config property.
    return (DataSourceArrayList) uiConfig.getQuickOptionList();
  }

  @Override
  public int getHistoryLevel() {
    // The same level is passed to canUndo and canRedo in onMenuChanged to decide the undo and redo
    // states.
    return -2;
  }

  @Override
  public Class<LayerListSettings>[] getHistorySettings() {
    // Reports LayerListSettings as the single history settings class, in a new array on each call.
    return new Class[]{LayerListSettings.class};
  }

  @Override
  public int getLayoutResource() {
    return LAYOUT;
  }

  public final boolean getVideoWasInitiallyPlayed() {
    return videoWasInitiallyPlayed;
  }

  public void onDetachPrevented(Boolean bool) {
    super.onDetachPrevented(bool);
    ((UiStateMenu) getStateHandler().get(Reflection.getOrCreateKotlinClass(UiStateMenu.class))).notifyCancelClicked();
  }

  /**
   * Only playback is touched here; the adapter and click handler set in onAttached are left as
   * they are.
   */
  public void onDetached() {
    // The video is resumed only if isPlaying() was true when the panel attached.
    if (videoWasInitiallyPlayed) {
      videoState.startPlayback();
    }
  }

  public final void onPlayStateChanged() {
    // Keeps the slider locked while the video plays. A playing video gives
    // setControlsEnabled(false), and a paused one gives true.
    TrimSlider trimSlider = trimView;
    if (trimSlider != null)
      trimSlider.setControlsEnabled(!videoState.isPlaying());
  }

  public final void onSettingsChangedEvents() {
    // Every settings change event leads to one saveLocalState() call.
    saveLocalState();
  }

  public void preAttach(Context context, View view) {
    super.preAttach(context, view);
    Intrinsics.checkNotNullParameter(view, "view");
    // A layout without trimSlider leaves trimView null, and the click handler and
    // onPlayStateChanged both check for that.
    TrimSpriteSlider trimSpriteSlider = (TrimSpriteSlider)view.findViewById(R.id.trimSlider);
    if (trimSpriteSlider != null) {
      // Sets theme key 1 to true on top of the keys that TrimSpriteSlider's constructor already
      // writes.
      trimSpriteSlider.getThemeReader().put(1, Boolean.TRUE);
    }
    trimView = trimSpriteSlider;
  }

  /**
   * Overwriting the flag before detach changes whether onDetached restarts playback.
   */
  public final void setVideoWasInitiallyPlayed(boolean videoWasInitiallyPlayed) {
    this.videoWasInitiallyPlayed = videoWasInitiallyPlayed;
  }

  public static final class Companion {
  }
}
