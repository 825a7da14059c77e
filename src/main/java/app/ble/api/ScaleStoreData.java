/*
 * Built exactly like ScaleData; only the type marks a measurement stored on the scale.
 */
package app.ble.api;

import com.dravanex.scale.model.ScaleMeasurement;

/**
 * 秤中存储的一次测量（离线时称的），连接后取回
 */
public class ScaleStoreData extends ScaleData {
    public ScaleStoreData(ScaleMeasurement measurement) {
        super(measurement);
    }
}
