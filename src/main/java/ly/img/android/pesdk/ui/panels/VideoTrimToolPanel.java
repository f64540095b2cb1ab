/*
 * Tool panel for trimming the whole video: onAttached finds two time labels, a trim slider and a
 * play/pause toggle, and history tracks TrimSettings for it. updatePlayPauseToggle syncs the
 * toggle with playback and updateTimeLabels writes the playhead and trimmed length;
 * VideoTrimRefreshTask and VideoTrimUpdateTask in this package call these two methods.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AnimatorFactory;
import app.license.Feature;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import kotlin.jvm.internal.Reflection;
import app.settings.StateHandler;

public class VideoTrimToolPanel extends AbstractToolPanel {
    public final VideoState videoState;
    public final TrimSettings trimSettings;
    public TextView currentTimeView;
    public TextView durationView;
    public TrimSlider trimSlider;
    /**
     * Null when the layout lacks the toggle; updatePlayPauseToggle then does nothing and no click
     * listener is set.
     */
    public ToggleButton playPauseToggle;

    @Keep
    public VideoTrimToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        videoState = (VideoState) stateHandler.getStateModel(VideoState.class);
        trimSettings = (TrimSettings) stateHandler.getStateModel(TrimSettings.class);
    }

    @Override
    public final Feature feature() {
        return Feature.TRIM;
    }

    @Override
    public final Class<? extends Settings<?>>[] getHistorySettings() {
        return new Class[]{TrimSettings.class};
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_panel_tool_video_trim;
    }

    /**
     * Fades out while sliding down by the panel's height over 300 ms, half the exit time of the
     * composition panels; the height is read when the animator is built.
     */
    @Override
    public final Animator createExitAnimator(View panelView) {
        AnimatorSet animatorSet = AnimatorFactory.create(panelView, "panelView");
        long toolPanelFadeOutDuration = 300;

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0, panelView.getHeight())
        );
        animatorSet.addListener(new AnimatorEndListener(panelView));
        animatorSet.setDuration(toolPanelFadeOutDuration);
        return animatorSet;
    }

    /**
     * Mirror of the exit motion: fades in while sliding up from one panel height below.
     */
    @Override
    public final Animator createShowAnimator(View panelView) {
        AnimatorSet animatorSet = AnimatorFactory.create(panelView, "panelView");
        long toolPanelFadeInDuration = 300;

        // When the trim tool is the single tool, the panel appears without animation.
        if ("imgly_tool_trim".equals(((UiStateMenu) getStateHandler().getState(Reflection.getOrCreateKotlinClass(UiStateMenu.class))).singleToolId)) {
            toolPanelFadeInDuration = 0;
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
     * Views are looked up here, after the superclass attach, rather than in preAttach; any missing
     * view leaves its field null.
     */
    @Override
    public final void onAttached(Context context, View panelView) {
        super.onAttached(context, panelView);
        durationView = panelView.findViewById(R.id.duration);
        currentTimeView = panelView.findViewById(R.id.currentTime);
        trimSlider = panelView.findViewById(R.id.trimSlider);
        playPauseToggle = panelView.findViewById(R.id.playPauseToggle);

        if (playPauseToggle != null) {
            playPauseToggle.setOnClickListener(new f2(this, 0));
        }
    }

    /**
     * Checked means not playing: isPlaying true leaves the toggle unchecked, false checks it.
     */
    public final void updatePlayPauseToggle() {
        if (playPauseToggle != null) {
            playPauseToggle.setChecked(!videoState.isPlaying());
        }
    }

    /**
     * Times are nanoseconds. The playhead is presentationTime clamped at 0; the length is the
     * clamped end time, or the full duration when that end is negative, minus the clamped start,
     * clamped at 0. Example: start 5 s and end 65 s give 60 s, shown as 1 min 0 s.
     */
    public final void updateTimeLabels() {
        long playHead = Math.max(videoState.presentationTime, 0);
        long timelineDuration = Math.max(
                (trimSettings.getClampedEndTime() < 0 ? videoState.getDurationInNano() : trimSettings.getClampedEndTime()) - trimSettings.getClampedStartTime(),
                0);

        if (currentTimeView != null) {
            // Truncates to whole seconds first, so a playhead of 59.99 s shows as 0 minutes and 59
            // seconds.
            float dTime1 = (long) (playHead / 1000000000.0);
            long minutes = (long) (float) Math.floor(dTime1 / 60);
            long seconds = (long) (dTime1 - minutes * 60);

            currentTimeView.setText(currentTimeView.getResources().getString(
                    R.string.vesdk_trim_current_time,
                    minutes,
                    seconds));
        }

        if (durationView != null) {
            float dTime1 = (long) (timelineDuration / 1000000000.0);
            long minutes = (long) (float) Math.floor(dTime1 / 60);
            long seconds = (long) (dTime1 - minutes * 60);

            durationView.setText(durationView.getResources().getString(
                    R.string.vesdk_trim_duration,
                    minutes,
                    seconds));
        }
    }

    @Override
    public final void onDetached() {
    }
}
