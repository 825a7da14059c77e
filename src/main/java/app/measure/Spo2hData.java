/*
 * Holds one Spo2h detection report: the SPO2HStatus, the device status, a measured value, a
 * calibrating flag and a calibration progress. Each is set through its own setter and read only
 * through toString, which labels the two calibration fields in Chinese.
 */
package app.measure;

import com.veepoo.protocol.model.enums.EDeviceStatus;
import com.veepoo.protocol.operate.Spo2hDetectOperate;

public class Spo2hData {
    private Spo2hDetectOperate.SPO2HStatus spState;
    private EDeviceStatus deviceState;
    private int value;
    /**
     * calibrating and calibrationProgress are set independently, and nothing ties the progress
     * value to the flag.
     */
    private boolean calibrating;
    private int calibrationProgress;

    public void setSpState(Spo2hDetectOperate.SPO2HStatus spState) {
        this.spState = spState;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Spo2hData{" +
                "spState=" + spState +
                ", deviceState=" + deviceState +
                ", value=" + value +
                ", 血氧校准中..=" + calibrating +
                ", 血氧校准进度=" + calibrationProgress +
                '}';
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    public void setCalibrating(boolean calibrating) {
        this.calibrating = calibrating;
    }

    public void setCalibrationProgress(int calibrationProgress) {
        this.calibrationProgress = calibrationProgress;
    }
}
