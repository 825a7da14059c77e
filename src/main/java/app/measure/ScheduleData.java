package app.measure;

/**
 * A schedule entry on the watch. Nothing in the app reads its members.
 */
public class ScheduleData {
}
