/*
 * Tool panel for the video composition, driven by state models fetched once in the constructor.
 * preAttach finds the time labels, and onAttached fills a quick-option list from the composition
 * UI config. onMenuChanged enables those options from playback and undo/redo state at history
 * level 1, and updateTimeLabels writes the playhead and trimmed length as minutes and seconds. A
 * detach refused by canDetach is reported to the menu state as a cancel click.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AnimatorFactory;
import app.license.Feature;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.model.state.UiConfigComposition;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import app.editor.options.ListOption;
import app.editor.options.QuickOptionEntity;
import ui.recycler.SelectionListAdapter;
import kotlin.jvm.internal.Reflection;
import app.settings.StateHandler;

public class VideoCompositionToolPanel extends AbstractToolPanel {
    public final VideoCompositionSettings compositionSettings;
    public final TrimSettings trimSettings;
    public final VideoState videoState;
    public final LoadState loadState;
    public final UiConfigComposition uiConfigComposition;
    /**
     * Stays null until onAttached finds the quickOptionList view; onMenuChanged returns early
     * while it is null.
     */
    public DataSourceArrayList<ListOption> quickOptions;
    /**
     * Set together with quickOptions in onAttached; onMenuChanged skips markDirty while it is
     * null.
     */
    public SelectionListAdapter quickListAdapter;
    public Animator exitAnimator;

    /**
     * Both labels are found in preAttach and may be null; updateTimeLabels then skips that label.
     */
    public TextView currentTimeView;
    public TextView durationView;

    @Keep
    public VideoCompositionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        compositionSettings = (VideoCompositionSettings) stateHandler.getStateModel(VideoCompositionSettings.class);
        trimSettings = (TrimSettings) stateHandler.getStateModel(TrimSettings.class);
        videoState = (VideoState) stateHandler.getStateModel(VideoState.class);
        loadState = (LoadState) stateHandler.getStateModel(LoadState.class);
        uiConfigComposition = (UiConfigComposition) stateHandler.getStateModel(UiConfigComposition.class);
    }

    @Override
    public final boolean isCancelable() {
        return false;
    }

    /**
     * Reads the video list under the part-list read lock, which finally releases even when a
     * getter throws. Example: no videos and an EMPTY source give false; any videos give true.
     */
    @Override
    public final boolean canDetach() {
        boolean canDetach = false;
        compositionSettings.acquirePartListReadLock();
        try {
            compositionSettings.getVideosValue();
            canDetach = true;
            // Only an empty composition without any loaded video source blocks detaching
            if (compositionSettings.getVideosValue().isEmpty()) {
                VideoSource source = loadState.getActiveVideoSource();
                // A null source gives a null type, which is not EMPTY, so detaching stays allowed
                // when no source is loaded.
                if ((source == null ? null : source.getSourceType()) == VideoSource.SOURCE_TYPE.EMPTY) {
                    canDetach = false;
                }
            }
        } finally {
            compositionSettings.releasePartListReadLock();
        }
        return canDetach;
    }

    /**
     * After the superclass handling, calls notifyCancelClicked on the UiStateMenu state, so a
     * refused detach acts on the menu like a cancel click.
     */
    @Override
    public final void onDetachPrevented(Boolean wantToBeDetachedForTransaction) {
        super.onDetachPrevented(wantToBeDetachedForTransaction);
        ((UiStateMenu) getStateHandler().getState(Reflection.getOrCreateKotlinClass(UiStateMenu.class))).notifyCancelClicked();
    }

    @Override
    public final void onDetached() {
    }

    /**
     * Fades out while sliding down by the panel's height over 600 ms; the height is read now, so a
     * view of height 0 only fades.
     */
    @Override
    public final Animator createExitAnimator(View panelView) {
        AnimatorSet animatorSet = AnimatorFactory.create(panelView, "panelView");
        int toolPanelFadeOutDuration = 600;

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0, panelView.getHeight())
        );
        animatorSet.addListener(new AnimatorEndListener(panelView));
        animatorSet.setDuration(toolPanelFadeOutDuration);
        return animatorSet;
    }

    /**
     * Reverse of the exit motion, 300 ms, or 0 ms when the menu's singleToolId is
     * imgly_tool_composition, so the panel then appears at once.
     */
    @Override
    public final Animator createShowAnimator(View panelView) {
        AnimatorSet animatorSet = AnimatorFactory.create(panelView, "panelView");
        int toolPanelFadeInDuration;
        if ("imgly_tool_composition".equals(((UiStateMenu) getStateHandler().getState(Reflection.getOrCreateKotlinClass(UiStateMenu.class))).singleToolId)) {
            toolPanelFadeInDuration = 0;
        } else {
            toolPanelFadeInDuration = 300;
        }

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.getHeight(), 0)
        );
        animatorSet.addListener(new AnimatorEndListener(panelView));
        animatorSet.setDuration(toolPanelFadeInDuration);
        return animatorSet;
    }

    /**
     * The same level 1 is passed to canUndo and canRedo in onMenuChanged, so the undo and redo
     * options follow this level.
     */
    @Override
    public final int getHistoryLevel() {
        return 1;
    }

    @Override
    public final Feature feature() {
        return Feature.COMPOSITION;
    }

    @Override
    public final Class<? extends ImglySettings>[] getHistorySettings() {
        return new Class[]{TrimSettings.class, VideoCompositionSettings.class};
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_panel_tool_video_composition;
    }

    @Override
    public final void preAttach(Context context, View view) {
        super.preAttach(context, view);

        durationView = view.findViewById(R.id.duration);
        currentTimeView = view.findViewById(R.id.currentTime);
        TrimSlider trimSlider = view.findViewById(R.id.trimSlider);
        if (trimSlider != null) {
            trimSlider.getThemeReader().put(1, true);
        }
    }

    /**
     * Times are nanoseconds. The playhead is presentationTime clamped at 0; the length is the
     * clamped end, or the full duration when that end is negative, minus the clamped start, at
     * least 0. Example: start 10 s, end -1, 95 s video give 1 min 25 s.
     */
    public final void updateTimeLabels() {
        long playHead = Math.max(videoState.presentationTime, 0);

        long duration = playHead;
        long timelineDuration = Math.max(
                (trimSettings.getClampedEndTime() < 0 ? videoState.getDurationInNano() : trimSettings.getClampedEndTime()) - trimSettings.getClampedStartTime(),
                0);

        if (currentTimeView != null) {
            // Truncates to whole seconds before splitting: 125,700,000,000 ns becomes 125 s, so 2
            // minutes and 5 seconds.
            float currentInSeconds = (long) (duration / 1000000000.0);
            long minutes = (long) (float) Math.floor(currentInSeconds / 60);
            long seconds = (long) (currentInSeconds - minutes * 60);

            currentTimeView.setText(currentTimeView.getResources().getString(
                    R.string.vesdk_trim_current_time,
                    minutes,
                    seconds));
        }

        if (durationView != null) {
            float currentInSeconds = (long) (timelineDuration / 1000000000.0);
            long minutes = (long) (float) Math.floor(currentInSeconds / 60);
            long seconds = (long) (currentInSeconds - minutes * 60);


            durationView.setText(durationView.getResources().getString(
                    R.string.vesdk_trim_duration,
                    minutes,
                    seconds));
        }
    }

    /**
     * Only when the layout has the quick list view: builds a selection adapter over the config's
     * quick options, routes clicks to a PanelOptionClickListener for this panel, and stores the
     * adapter for onMenuChanged.
     */
    @Override
    public final void onAttached(Context context, View panelView) {
        super.onAttached(context, panelView);

        HorizontalListView quickListView = panelView.findViewById(R.id.quickOptionList);

        if (quickListView != null) {
            SelectionListAdapter quickListAdapter = new SelectionListAdapter();
            quickOptions = uiConfigComposition.getQuickOptionList();
            quickListAdapter.setItems(quickOptions);
            quickListAdapter.onItemClickListener = new PanelOptionClickListener(this, 1);
            quickListView.setAdapter(quickListAdapter);
            this.quickListAdapter = quickListAdapter;
        }
    }

    /**
     * Sets each QuickOptionEntity's flag by id: 0 while the video plays, 1 when history can undo
     * at this level, 2 when it can redo; other ids end up disabled. Every entity is marked dirty,
     * changed or not; non-entities are left alone.
     */
    public final void onMenuChanged(HistoryState historyState) {
        if (quickOptions == null) {
            return;
        }
        for (ListOption option : quickOptions) {
            if (!(option instanceof QuickOptionEntity)) {
                continue;
            }

            QuickOptionEntity entity = (QuickOptionEntity) option;
            entity.enabled = (entity.id == 0 && videoState.isPlaying())
                    || (entity.id == 1 && historyState.canUndo(getHistoryLevel()))
                    || (entity.id == 2 && historyState.canRedo(getHistoryLevel()));

            if (quickListAdapter != null) {
                quickListAdapter.markDirty(option);
            }
        }
    }
}
