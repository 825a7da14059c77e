package app.scale.util;

/**
 * 应用设置的单位转为广播秤的单位
 */
public class UnitUtils {
    /** The settings' units (0 kg, 1 lb, 2 jin) are the broadcast scale's units, so the number stays. */
    public static int convert(int unit) {
        return unit;
    }
}
