package app.measure;

/**
 * One record of heart-rate variability from the watch. Nothing in the app reads its members.
 */
public class HrvData {
}
