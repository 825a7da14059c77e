package app.watch.sdk.sleep2.settings;

/**
 * One alarm of the watch's second alarm list. Nothing in the app reads its members.
 */
public class Alarm2Setting {
}
