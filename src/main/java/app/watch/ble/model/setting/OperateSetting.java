package app.watch.ble.model.setting;

/**
 * Extra settings that can go with the password confirmation; the SDK passes none.
 */
public class OperateSetting {
}
