package app.sdk.scale.measure.protocol;

import com.dravanex.scale.model.ScaleMeasurement;

import java.util.List;

/**
 * 测量器的输出和它对秤的操作，由秤服务实现
 */
public interface ScaleMeasureCallback {
    void onMeasureStateChange(int state);

    /** kg; unit is the scale's unit mode */
    void onRealTimeWeight(double weight, double unit);

    /** The measurement with its items worked out. */
    void onMeasureResult(ScaleMeasurement scaleMeasurement);

    /** The measurement, for the result that the scale shows. */
    void onResultForScale(ScaleMeasurement scaleMeasurement);

    void onReceiveStoredData(List<ScaleMeasurement> infos);

    boolean isDeviceReady();

    void onWriteScaleModelSuccess();

    void onWriteScaleModel(String scaleMac, String scaleModel);

    void onHeartRateSupport(boolean isSupport);

    void readBattery();

    void sendModelCommand(byte[] value);

    void sendCommand(byte[] value);

    void sendExtraCommand(byte[] value);
}
