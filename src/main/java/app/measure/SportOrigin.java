package app.measure;

/**
 * One raw sport record from the watch's history. Nothing in the app reads its members.
 */
public class SportOrigin {
}
