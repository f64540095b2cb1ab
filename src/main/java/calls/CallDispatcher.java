package calls;

import app.state.ActionRegistry;
import app.state.StateManager;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.panels.VideoCompositionRefreshTask;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Event calls of the composition panel (VideoTrimCalls) and the composition trim panel
 * (VideoEditCalls); the type picks the branch, and the target must be the panel that branch casts
 * to.
 */
public final class CallDispatcher implements ActionRegistry.Action {
    /** The clip list changed: the duration label of the composition panel is refreshed on the main thread. */
    public static final CallDispatcher videoCompositionVisibility = new CallDispatcher(0);
    /** The end time changed: the composition panel's time labels are refreshed. */
    public static final CallDispatcher videoCompositionRefresh = new CallDispatcher(1);
    /** Playback started: the composition panel's quick options follow. */
    public static final CallDispatcher videoCompositionMenu = new CallDispatcher(2);
    /** The end time changed: the composition trim panel's time labels are refreshed. */
    public static final CallDispatcher videoTrimMenu = new CallDispatcher(3);
    /** Playback stopped: the composition trim panel's quick options follow. */
    public static final CallDispatcher videoTrimVisibility = new CallDispatcher(4);

    public final int type;

    public CallDispatcher(int type) {
        this.type = type;
    }

    @Override
    public void execute(StateManager stateManager, Object target, boolean synchronyMode) {
        switch (type) {
            case 0:
                ThreadUtils.runOnMainThread(new VideoCompositionRefreshTask((VideoCompositionToolPanel) target));
                return;
            case 1:
                ((VideoCompositionToolPanel) target).updateTimeLabels();
                return;
            case 2:
                ((VideoCompositionToolPanel) target).onMenuChanged(stateManager.getState(HistoryState.class));
                return;
            case 3:
                ((VideoCompositionTrimToolPanel) target).updateTimeLabels();
                return;
            default:
                ((VideoCompositionTrimToolPanel) target).onMenuChanged(stateManager.getState(HistoryState.class));
        }
    }
}
