/*
 * One typed value; type is package-visible so that ScaleData.getItem can match it.
 */
package app.ble.api;

/**
 * 测量结果中的一项：类型（ScaleData.TYPE_*）和数值
 */
public class ScaleItemData {
    final int type;
    private final double value;

    ScaleItemData(int type, double value) {
        this.type = type;
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
