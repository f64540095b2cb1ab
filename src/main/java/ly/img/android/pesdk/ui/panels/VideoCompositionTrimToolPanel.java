/*
 * Tool panel for trimming a single part of the composition, the PlaybackSource held in
 * videoState.part. preAttach hands that part to the trim slider and finds the time labels,
 * onAttached fills a quick-option list from the composition config's trim view, and onDetach
 * clears the part again. updateTimeLabels shows time played within the part and the part's trim
 * end; onMenuChanged enables only option id 2, while the video plays. The panel names no history
 * settings and reports itself as not cancelable.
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
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigComposition;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import app.editor.options.ListOption;
import app.editor.options.QuickOptionEntity;
import ui.recycler.SelectionListAdapter;
import app.settings.StateHandler;
import app.state.PlaybackSource;

public class VideoCompositionTrimToolPanel extends AbstractToolPanel {
    public final VideoCompositionSettings compositionSettings;
    public final TrimSettings trimSettings;
    public final VideoState videoState;
    public final UiConfigComposition uiConfigComposition;
    public final UiStateMenu uiStateMenu;
    /**
     * Set in onAttached only when the list view exists; onMenuChanged uses it and quickListAdapter
     * without null checks, so it needs a successful onAttached first.
     */
    public DataSourceArrayList<ListOption> quickOptions;
    public SelectionListAdapter quickListAdapter;

    public TextView currentTimeView;
    public TextView durationView;


    @Keep
    public VideoCompositionTrimToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        compositionSettings = (VideoCompositionSettings) stateHandler.getStateModel(VideoCompositionSettings.class);
        trimSettings = (TrimSettings) stateHandler.getStateModel(TrimSettings.class);
        videoState = (VideoState) stateHandler.getStateModel(VideoState.class);
        uiStateMenu = (UiStateMenu) stateHandler.getStateModel(UiStateMenu.class);
        uiConfigComposition = (UiConfigComposition) stateHandler.getStateModel(UiConfigComposition.class);
    }

    @Override
    public final boolean isCancelable() {
        return false;
    }

    /**
     * Fades out while sliding down by the panel's height over 600 ms; the height is read now, so a
     * view with height 0 only fades.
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
     * Mirror of the exit motion, always 300 ms: unlike the other two panels, no single-tool check
     * shortens it.
     */
    @Override
    public final Animator createShowAnimator(View panelView) {
        AnimatorSet animatorSet = AnimatorFactory.create(panelView, "panelView");
        long toolPanelFadeInDuration = 300;

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.getHeight(), 0)
        );
        animatorSet.addListener(new AnimatorEndListener(panelView));
        animatorSet.setDuration(toolPanelFadeInDuration);
        return animatorSet;
    }

    @Override
    public final Feature feature() {
        return Feature.TRIM;
    }

    /**
     * An empty array, so no settings class is tied to this panel's history.
     */
    @Override
    public final Class<? extends Settings<?>>[] getHistorySettings() {
        return new Class[0];
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_panel_tool_video_composition_trim;
    }

    /**
     * Selects the current part on the slider before the labels are looked up; both slider calls
     * are skipped when the layout has no slider, and a missing label leaves its field null.
     */
    @Override
    public final void preAttach(Context context, View view) {
        super.preAttach(context, view);
        TrimSlider trimSlider = view.findViewById(R.id.trimSlider);
        if (trimSlider != null) {
            trimSlider.getThemeReader().put(1, true);
        }
        if (trimSlider != null) {
            trimSlider.setSelectedVideo(videoState.part);
        }

        durationView = view.findViewById(R.id.duration);
        currentTimeView = view.findViewById(R.id.currentTime);

    }

    /**
     * Returns without touching the labels while no part is selected. Both values are nanoseconds,
     * truncated to whole seconds and split into minutes and seconds.
     */
    public final void updateTimeLabels() {
        PlaybackSource activeVideo = videoState.part;
        if (activeVideo == null) {
            return;
        }

        // The source time of the current frame minus the part's trim offset, clamped at 0: the time
        // played in this part.
        long playHead = Math.max(activeVideo.resolveTime(videoState.getFramePresentationTimeInNano(), false) - activeVideo.getPosition(), 0);

        // The part's playing length, clamped at 0. This is what the duration label shows.
        long duration = Math.max(activeVideo.getTrimEnd(), 0);

        if (currentTimeView != null) {
            // Example: a playhead of 61.9 s truncates to 61 s and shows as 1 minute and 1 second.
            float dTime1 = (long) (playHead / 1000000000.0);
            long minutes = (long) (float) Math.floor(dTime1 / 60);
            long seconds = (long) (dTime1 - minutes * 60);

            currentTimeView.setText(currentTimeView.getResources().getString(
                    R.string.vesdk_trim_current_time,
                    minutes,
                    seconds));
        }

        if (durationView != null) {
            float dTime1 = (long) (duration / 1000000000.0);
            long minutes = (long) (float) Math.floor(dTime1 / 60);
            long seconds = (long) (dTime1 - minutes * 60);

            durationView.setText(durationView.getResources().getString(
                    R.string.vesdk_trim_duration,
                    minutes,
                    seconds));
        }
    }

    /**
     * Only when the layout has the quick list view: builds a selection adapter over the trim-view
     * option list, stores it, and sends item clicks to a PanelItemClickListener for this panel.
     */
    @Override
    public final void onAttached(Context context, View panelView) {
        super.onAttached(context, panelView);

        HorizontalListView quickListView = panelView.findViewById(R.id.quickOptionList);
        SelectionListAdapter quickListAdapter;

        if (quickListView != null) {
            quickListAdapter = new SelectionListAdapter();
            this.quickListAdapter = quickListAdapter;
            quickOptions = uiConfigComposition.getQuickOptionListTrimView();
            quickListAdapter.setItems(quickOptions);
            quickListAdapter.onItemClickListener = new PanelItemClickListener(this, 2);
            quickListView.setAdapter(quickListAdapter);
        }
    }

    /**
     * Clears the selected part before the superclass detach, so a later updateTimeLabels call
     * returns early until a part is set again.
     */
    @Override
    public final void onDetach() {
        videoState.setPart(null);
        super.onDetach();
    }

    @Override
    public final void onDetached() {
    }

    /**
     * Option id 2 is enabled only while the video plays and every other entity is disabled; the
     * history state is not read. Every entity is passed to markDirty whether or not its flag
     * changed.
     */
    public final void onMenuChanged(HistoryState historyState) {
        for (ListOption option : quickOptions) {
            if (!(option instanceof QuickOptionEntity)) {
                continue;
            }

            QuickOptionEntity entity = (QuickOptionEntity) option;
            entity.enabled = (entity.id == 2 && videoState.isPlaying());
            quickListAdapter.markDirty(option);
        }
    }
}
