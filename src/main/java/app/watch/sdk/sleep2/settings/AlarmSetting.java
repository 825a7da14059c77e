package app.watch.sdk.sleep2.settings;

/**
 * One alarm of the watch. Nothing in the app reads its members.
 */
public class AlarmSetting {
}
