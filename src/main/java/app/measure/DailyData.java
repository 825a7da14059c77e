package app.measure;

/**
 * One day's totals from the watch. Nothing in the app reads its members.
 */
public class DailyData {
}
