/*
 * Callback interface delivering a WeatherData value through onWeather.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.WeatherData;

/**
 * 天气 监听
 */
public interface WeatherListener extends CallbackMarker {
    void onWeather(WeatherData weatherData);
}
