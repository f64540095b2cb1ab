package ly.img.android.pesdk.ui.widgets

import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import statehandler.StateHandlerProvider

/**
 * Each call fetches the state from the current stateHandler again, so it suits `by lazy`.
 */
internal class LoadStateProvider(private val stateHandlerProvider: StateHandlerProvider) : () -> LoadState {

    override operator fun invoke(): LoadState {
        return stateHandlerProvider.stateHandler.getState(LoadState::class.java)
    }
}

/**
 * Same lookup as LoadStateProvider, for VideoState.
 */
internal class VideoStateProvider(private val stateHandlerProvider: StateHandlerProvider) : () -> VideoState {

    override operator fun invoke(): VideoState {
        return stateHandlerProvider.stateHandler.getState(VideoState::class.java)
    }
}

/**
 * Same lookup as LoadStateProvider, for TrimSettings.
 */
internal class TrimSettingsProvider(private val stateHandlerProvider: StateHandlerProvider) : () -> TrimSettings {

    override operator fun invoke(): TrimSettings {
        return stateHandlerProvider.stateHandler.getState(TrimSettings::class.java)
    }
}

/**
 * Same lookup as LoadStateProvider, for VideoCompositionSettings.
 */
internal class VideoCompositionSettingsProvider(private val stateHandlerProvider: StateHandlerProvider) : () -> VideoCompositionSettings {

    override operator fun invoke(): VideoCompositionSettings {
        return stateHandlerProvider.stateHandler.getState(VideoCompositionSettings::class.java)
    }
}

/**
 * Drag callback that ignores every DraggingThump value.
 */
internal object NoOpAction : (TrimSlider.DraggingThump) -> Unit {

    override operator fun invoke(draggingThump: TrimSlider.DraggingThump) {

    }
}
