/*
 * Holds one fatigue detection report: the fatigue status, the device status, a progress number and
 * the measured value. Each is written by its own setter and read only through toString.
 */
package app.measure;

import com.veepoo.protocol.model.enums.EDeviceStatus;
import com.veepoo.protocol.operate.FatigueOperate.FatigueStatus;

public class FatigueData {
    private FatigueStatus fatigueState;
    private EDeviceStatus deviceState;
    /**
     * progress and value share one declaration but are set separately, so either one stays 0 until
     * its setter runs.
     */
    private int progress, value;

    public void setFatigueState(FatigueStatus fatigueState) {
        this.fatigueState = fatigueState;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "FatigueData{" +
                "fatigueState=" + fatigueState +
                ", deviceState=" + deviceState +
                ", progress=" + progress +
                ", value=" + value +
                '}';
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
