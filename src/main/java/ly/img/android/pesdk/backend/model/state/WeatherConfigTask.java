/*
 * Wraps one layer in a zero-argument Kotlin function that, when invoked, dispatches
 * ImageStickerLayerSettings.CONFIG on that layer and returns Unit. SmartStickerConfig queues it
 * through ThreadUtils.runAsync.
 */
package ly.img.android.pesdk.backend.model.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;

public final class WeatherConfigTask extends Lambda implements Function0 {

    public final AbsLayerSettings settings;

    /**
     * The layer is cast only when the task runs, so a layer that is not an
     * ImageStickerLayerSettings fails with a ClassCastException at that point, not at
     * construction.
     */
    @Override
    public final Object invoke() {
        ((ImageStickerLayerSettings) this.settings).dispatchEvent("ImageStickerLayerSettings.CONFIG", false);
        return Unit.INSTANCE;
    }

    public WeatherConfigTask(AbsLayerSettings settings) {
        super(0);
        this.settings = settings;
    }

}
