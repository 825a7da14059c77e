/*
 * Decodes the scale's notification frames into live weights and one finished measurement per
 * weighing, and encodes a result frame for the scale's display. handleData drives a small state
 * machine. Unstable frames set the weighing state and report the weight, and the first stable
 * frame after that builds the result. setState notifies the callback only when the state really
 * changes.
 */
package app.sdk.scale.measure.protocol;

import android.bluetooth.BluetoothGattCharacteristic;

import app.scale.manager.ScaleConfigManager;
import app.sdk.scale.callback.MeasureCallback;

import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleDevice;
import com.dravanex.scale.model.ScaleMeasurement;
import com.dravanex.scale.model.UserInfo;

/**
 * 秤的测量协议。秤通知 10、体重（0.01 kg，两字节高位在前）、状态（0 未稳定，1 稳定）和阻抗（Ω，两字节，
 * 稳定时有效，0 为未测）；未稳定的体重报给应用，稳定的一次成为测量结果（每次称重一个）。结果回写给秤显示：
 * 1F、体重（0.01 kg）、体脂率和 BMI（0.1，各两字节）、得分。
 */
public class ScaleMeasurer implements MeasureCallback {
    public static final int STATE_WEIGHING = 5;
    public static final int STATE_MEASURED = 6;

    private final UserInfo user;
    private final ScaleMeasureCallback callback;
    private int state;

    public ScaleMeasurer(ScaleDevice scale, UserInfo user, ScaleMeasureCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    public void handleData(BluetoothGattCharacteristic characteristic) {
        byte[] frame = characteristic.getValue();
        // Short or foreign frames are dropped; six bytes are needed for the marker, weight, status
        // and resistance.
        if (frame == null || frame.length < 6 || frame[0] != 0x10) {
            return;
        }
        // Weight bytes 0x1C 0x84 give 7300, so 73.00 kg.
        double weight = ((frame[1] & 0xFF) << 8 | frame[2] & 0xFF) / 100.0;
        if (frame[3] == 0) {
            setState(STATE_WEIGHING);
            // The unit passed on is the mode of the shared ScaleConfigManager config, read afresh
            // for each frame.
            callback.onRealTimeWeight(weight, ScaleConfigManager.getInstance().getConfig().getMode());
        } else if (state != STATE_MEASURED) {
            setState(STATE_MEASURED);
            // Resistance bytes 0x01 0xF4 give 500 Ω. The built result goes to the app first, then
            // the raw measurement goes back for the scale's display.
            ScaleMeasurement measurement = new ScaleMeasurement(new BleScaleData(weight, (frame[4] & 0xFF) << 8 | frame[5] & 0xFF, user));
            callback.onMeasureResult(measurement.buildResult());
            callback.onResultForScale(measurement);
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            callback.onMeasureStateChange(state);
        }
    }

    /** Has the scale show the result, once it is ready. */
    public void sendMeasureResult(double displayWeight, double fatRate, double bmi, double score) {
        if (!callback.isDeviceReady()) {
            return;
        }
        // Example: 73.0 kg becomes 7300 (0x1C 0x84), fat 21.5 % becomes 215 and BMI 23.4 becomes
        // 234. Each value goes out high byte first, and the score takes a single byte.
        int weight = (int) Math.round(displayWeight * 100);
        int fat = (int) Math.round(fatRate * 10);
        int tenthsBmi = (int) Math.round(bmi * 10);
        callback.sendCommand(new byte[] {0x1F, (byte) (weight >> 8), (byte) weight, (byte) (fat >> 8), (byte) fat,
                (byte) (tenthsBmi >> 8), (byte) tenthsBmi, (byte) score});
    }
}
