/*
 * Base for GL-drawn sprite layers that decides, from the layer's settings and the shared video
 * state, whether the layer may be selected, moved or drawn. Load and video state models come
 * through two Lazy delegates. On first getValue their provider lambdas ask this layer's state
 * handler for the model, and the Lazy keeps it afterwards. Selection and drawing depend on the
 * playback clock: the layer is in range while the current video time lies between its start and
 * end nanosecond times.
 */
package app.layer.render;

import app.settings.StateHandler;
import layer.GlDrawLayer;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;

public abstract class AbstractSpriteLayer extends GlDrawLayer {
    private final kotlin.Lazy loadStateDelegate;
    private final kotlin.Lazy videoStateDelegate;
    private final SpriteLayerSettings settings;

    private final LoadState getLoadState() {
        kotlin.Lazy delegate = loadStateDelegate;
        return (LoadState)delegate.getValue();
    }

    private final VideoState getVideoState() {
        kotlin.Lazy delegate = videoStateDelegate;
        return (VideoState)delegate.getValue();
    }

    /**
     * Both ends are inclusive. With a start of 1e9 and an end of 3e9, a time of exactly 3e9 still
     * counts as in range.
     */
    private final boolean isInTimeRange() {
        long startTime = settings.getStartTimeInNano();
        long endTime = settings.getEndTimeInNano();
        long currentTime = getVideoState().getTime();
        return startTime <= currentTime && currentTime <= endTime;
    }

    @Override
    public boolean isSelectable() {
        return isEnabled || isInTimeRange();
    }

    /**
     * Only selection state and an active touch decide this; enablement and the time range are not
     * consulted.
     */
    public final boolean isMovable() {
        AbsLayerSettings layerSettings = settings;
        return layerSettings.isSelected() || layerSettings.isInTouch;
    }

    @Override
    public boolean shouldDrawLayer() {
        // && binds tighter than ||, so this reads as (isEnabled and paused) or in range. An
        // in-range layer is drawn even when it is disabled.
        return isEnabled && !getVideoState().isPlaying() || isInTimeRange();
    }

    public AbstractSpriteLayer(StateHandler stateHandler, SpriteLayerSettings settings) {
        super(stateHandler);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settings, "settings");
        this.settings = settings;
        // Passing this is possible because the providers call getStateHandler only on the first
        // getValue, after construction has finished.
        loadStateDelegate = kotlin.LazyKt.lazy(new LoadStateProvider(this));
        videoStateDelegate = kotlin.LazyKt.lazy(new VideoStateProvider(this));
    }
}
