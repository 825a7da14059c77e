package app.ble.store;

/**
 * 应用设置的单位转为秤的测量模式
 */
public class UnitConverter {
    /** The settings' units (0 kg, 1 lb, 2 jin) are the scale's measure modes, so the number stays. */
    public static int convert(int unit) {
        return unit;
    }
}
