package provider;

import app.settings.StateHandler;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;
import weather.WeatherService;

/**
 * Supplies the temperature that the smart weather stickers show. SmartStickerConfig makes one from
 * its configured class and sets stateHandler before handing it out.
 */
public class WeatherProvider {

    /** A temperature older than this (30 minutes) is fetched again. */
    public static final long UPDATE_INTERVAL = 30 * 60 * 1000L;

    public StateHandler stateHandler;

    private Temperature temperature;
    private long updatedAt;

    public static final class Temperature {
        public final float kelvin;

        public Temperature(float kelvin) {
            this.kelvin = kelvin;
        }
    }

    /** The last known temperature, or null while none is known. */
    public synchronized Temperature measure() {
        return temperature;
    }

    /** Fetches a new temperature when none is known or the last one is older than UPDATE_INTERVAL. */
    public void prepare() {
        boolean stale;
        synchronized (this) {
            stale = temperature == null || System.currentTimeMillis() - updatedAt > UPDATE_INTERVAL;
        }
        if (stale) {
            update();
        }
    }

    /** Fetches the temperature from the weather service; a new one redraws the weather stickers. */
    public void update() {
        Float kelvin = WeatherService.currentTemperatureKelvin();
        if (kelvin == null) {
            return;
        }
        synchronized (this) {
            temperature = new Temperature(kelvin);
            updatedAt = System.currentTimeMillis();
        }
        if (stateHandler != null) {
            ((SmartStickerConfig) stateHandler.getSettingsModel(SmartStickerConfig.class)).updateWeatherStickers();
        }
    }

    /** Forgets the temperature, so the next prepare fetches it again. */
    public synchronized void release() {
        temperature = null;
        updatedAt = 0;
    }
}
