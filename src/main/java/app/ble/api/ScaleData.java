/*
 * Turns one ScaleMeasurement into a list of typed items. Weight and BMI are always added, and
 * body-fat rate only when the measurement's fat rate is above zero; getItem then finds an item by
 * its TYPE_* constant.
 */
package app.ble.api;

import com.dravanex.scale.model.ScaleMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次测量的结果：体重（去掉衣物重量，kg）、BMI，以及秤测得阻抗时的体脂率（%）
 */
public class ScaleData {
    public static final int TYPE_WEIGHT = 1;
    public static final int TYPE_BMI = 2;
    public static final int TYPE_BODY_FAT_RATE = 3;

    private final List<ScaleItemData> items = new ArrayList<>();

    public ScaleData(ScaleMeasurement measurement) {
        items.add(new ScaleItemData(TYPE_WEIGHT, measurement.getData().getDisplayWeight()));
        items.add(new ScaleItemData(TYPE_BMI, measurement.getData().getBmi()));
        // A fat rate of 0 or below adds no body-fat item, so getItem(TYPE_BODY_FAT_RATE) then
        // returns null.
        if (measurement.getFatRate() > 0) {
            items.add(new ScaleItemData(TYPE_BODY_FAT_RATE, measurement.getFatRate()));
        }
    }

    /** The item of the type; null when this measurement has none. */
    public ScaleItemData getItem(int type) {
        // A linear search returns the first item of the type; the constructor adds each type at
        // most once.
        for (ScaleItemData item : items) {
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }
}
