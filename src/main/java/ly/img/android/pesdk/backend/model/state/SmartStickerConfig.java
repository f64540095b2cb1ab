/*
 * Configures which WeatherProvider class smart stickers use and builds one instance of it on
 * demand. The class is stored in an ImglySettings delegate. A ResettableLazy runs
 * WeatherProviderInitializer on first read, which instantiates that class reflectively and sets
 * the settings handler as its stateHandler. reload drops the instance, so the next read uses
 * whatever class is configured at that moment. updateWeatherStickers walks the layer list under
 * its read lock and queues a WeatherConfigTask for each image sticker whose source uses the
 * weather provider.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.ResettableLazy;

import provider.WeatherProvider;

/**
 * Settings for smart stickers, holding the weather provider.
 */
public class SmartStickerConfig extends ImglySettings {

    /**
     * The array has a single entry for the provider class delegate, and the initializer reads it
     * as index 0.
     */
    public static final KProperty<Object>[] properties6;

    static {
        properties6 =
          new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(SmartStickerConfig.class, "weatherProviderClassValue", "getWeatherProviderClassValue()Ljava/lang/Class;", 0))
          };
    }

    /**
     * {@link android.os.Parcelable.Creator}
     */
    public static final Parcelable.Creator<SmartStickerConfig> CREATOR = new Parcelable.Creator<SmartStickerConfig>() {
        @Override
        public SmartStickerConfig createFromParcel(Parcel source) {
            return new SmartStickerConfig(source);
        }

        @Override
        public SmartStickerConfig[] newArray(int size) {
            return new SmartStickerConfig[size];
        }
    };

    /**
     * The class of the weather provider that gets instantiated.
     */
    public final DelegateProperty weatherProviderClass;

    /**
     * Lazily created instance of the weather provider class.
     */
    public final ResettableLazy<WeatherProvider> weatherProviderLazy;

    /**
     * This field refers to the same object as weatherProviderLazy, held under a raw type.
     */
    public final ResettableLazy weatherProvider;

    /**
     * @see SmartStickerConfig#weatherProviderLazy
     */
    public final WeatherProvider getWeatherProviderInstance() {
        // The first call runs the initializer, and later calls return the cached instance until
        // reload. The result is null when the configured class is null.
        return (WeatherProvider) weatherProvider.getValue();
    }

    /**
     * Drops the provider instance, so the next read creates one of the configured class.
     */
    public final void reload() {
        weatherProvider.reset();
    }

    /**
     * Initialise settings with default weather provider
     */
    public SmartStickerConfig() {
        this(null);
    }

    /**
     * Initialise settings with default weather provider
     *
     * @param parcel the parcel for the parcelable
     */
    public SmartStickerConfig(Parcel parcel) {
        super(parcel);

        // The default value is the WeatherProvider class itself, with RevertStrategy.PRIMITIVE and
        // no event name.
        weatherProviderClass = new ImglySettings.DelegateProperty<>(WeatherProvider.class, Class.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);

        // Instantiates the configured provider class and hands it the settings handler.
        final class WeatherProviderInitializer extends Lambda implements Function0 {

            WeatherProviderInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                try {
                    SmartStickerConfig config = SmartStickerConfig.this;
                    // The class is read when the instance is created, so changing
                    // weatherProviderClass does not affect an existing provider until reload.
                    Class providerClass = (Class) config.weatherProviderClass.getValue(config, SmartStickerConfig.properties6[0]);
                    if (providerClass != null) {
                        // Class.newInstance needs an accessible no-argument constructor. Any
                        // exception it throws, checked ones included, leaves invoke through
                        // sneakyThrow.
                        WeatherProvider provider = (WeatherProvider) providerClass.newInstance();
                        if (provider != null) {
                            // The handler is attached before the instance is returned, so a caller
                            // never receives a provider without it.
                            provider.stateHandler = SmartStickerConfig.this.getSettings2();
                            return provider;
                        }
                    }
                    return null;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * The cast to the type parameter is erased, so the original exception is rethrown
             * unchanged without being declared. The return type lets the caller write throw in
             * front of the call.
             */
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        weatherProviderLazy = new ResettableLazy<>(null, null, new WeatherProviderInitializer(), 3);
        weatherProvider = weatherProviderLazy;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Dispatches a config event for every image sticker that uses the weather provider.
     */
    public final void updateWeatherStickers() {
        // The layer list state is looked up through getState on each call.
        LayerListSettings layers = (LayerListSettings) getState(LayerListSettings.class);

        // The read lock is held for the whole iteration, and the finally block releases it even if
        // a check inside the loop throws.
        layers.lockRead();
        try {
            Iterator iterator = layers.layers.iterator();

            while (iterator.hasNext()) {
                final AbsLayerSettings next = (AbsLayerSettings) iterator.next();
                // Layers that are not image stickers become null and are skipped on the next line.
                AbsLayerSettings imageLayer = next instanceof ImageStickerLayerSettings ? (ImageStickerLayerSettings) next : null;
                if (imageLayer == null) continue;

                // Only layers whose variant config source reports a provider named WeatherProvider
                // get a task.
                if (!((ImageStickerLayerSettings) imageLayer).getVariantConfig().source.hasProvider("WeatherProvider")) continue;

                // The event is dispatched asynchronously, possibly after the read lock has been
                // released. The task keeps its own reference to the layer.
                ThreadUtils.runAsync(new WeatherConfigTask(next));
            }
        } finally {
            layers.unlockRead();
        }
    }

}
