package app.measure;

/**
 * One exercise recorded in the watch's sport mode. Nothing in the app reads its members.
 */
public class SportItem {
}
