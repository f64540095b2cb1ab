/*
 * Stand-in for the weather service that the smart weather stickers would read the temperature
 * from; it contacts nothing, so no temperature is ever known and the stickers show "––°C".
 */
package weather;

public final class WeatherService {

    private WeatherService() {
    }

    /** The current temperature at the device's place in Kelvin, or null when it is not known. */
    public static Float currentTemperatureKelvin() {
        return null;
    }
}
