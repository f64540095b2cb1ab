package ly.img.android.pesdk.ui.panels;

import app.state.ActionRegistry;
import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Event calls of the composition panel (VideoTrimCalls) and the composition trim panel
 * (VideoEditCalls); the type picks the branch, and the target must be the panel that branch casts
 * to.
 */
public final class EventDispatcher implements ActionRegistry.Action {
    /** A clip's start time changed: the composition panel's time labels are refreshed on the main thread. */
    public static final EventDispatcher videoStartTimeChanged = new EventDispatcher(0);
    /** The mute state changed: the composition panel's quick options follow. */
    public static final EventDispatcher videoMuteStateChanged = new EventDispatcher(1);
    /** Playback stopped: the composition panel's quick options follow. */
    public static final EventDispatcher videoStopped = new EventDispatcher(2);
    /** The mute state changed: the composition trim panel's quick options follow. */
    public static final EventDispatcher trimMuteStateChanged = new EventDispatcher(3);
    /**
     * The init call of the composition trim panel: history, mute and playback events update its
     * quick options, time events its time labels, both on the main thread.
     */
    public static final EventDispatcher trimToolInit = new EventDispatcher(4);

    public final int type;

    public EventDispatcher(int type) {
        this.type = type;
    }

    @Override
    public void execute(StateManager stateManager, Object target, boolean synchronyMode) {
        switch (type) {
            case 0:
                ThreadUtils.runOnMainThread(new VideoCompositionRefreshTask((VideoCompositionToolPanel) target));
                return;
            case 1:
            case 2:
                ((VideoCompositionToolPanel) target).onMenuChanged(stateManager.getState(HistoryState.class));
                return;
            case 3:
                ((VideoCompositionTrimToolPanel) target).onMenuChanged(stateManager.getState(HistoryState.class));
                return;
            default: {
                VideoCompositionTrimToolPanel panel = (VideoCompositionTrimToolPanel) target;
                if (stateManager.hasState("HistoryState.UNDO") || stateManager.hasState("HistoryState.REDO") || stateManager.hasState("HistoryState.HISTORY_CREATED") || stateManager.hasState("TrimSettings.MUTE_STATE") || stateManager.hasState("VideoState.VIDEO_START") || stateManager.hasState("VideoState.VIDEO_STOP")) {
                    ThreadUtils.runOnMainThread(() -> panel.onMenuChanged(stateManager.getState(HistoryState.class)));
                }
                if (stateManager.hasState("VideoState.PRESENTATION_TIME") || stateManager.hasState("TrimSettings.START_TIME") || stateManager.hasState("TrimSettings.END_TIME")) {
                    ThreadUtils.runOnMainThread(panel::updateTimeLabels);
                }
            }
        }
    }
}
