package app.watch.sdk.sleep2.settings;

/**
 * The watch's screen brightness setting. Nothing in the app reads its members.
 */
public class ScreenSetting {
}
