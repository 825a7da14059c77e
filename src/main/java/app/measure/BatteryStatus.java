package app.measure;

/**
 * The watch's battery state, as the history read reports it. Nothing in the app reads its members.
 */
public class BatteryStatus {
}
