package app.measure;

/**
 * The weather shown on the watch. Nothing in the app reads its members.
 */
public class WeatherData {
}
