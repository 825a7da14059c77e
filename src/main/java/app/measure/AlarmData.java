/*
 * Holds an alarm result for logging: an operation status and a list of alarm settings, each filled
 * through its own setter and printed together by toString.
 */
package app.measure;

import app.watch.sdk.sleep2.settings.AlarmSetting;
import com.veepoo.protocol.operate.AlarmOperater;

import java.util.List;

public class AlarmData {
    /**
     * Stored by reference as passed, so later changes the caller makes to the list also show in
     * toString.
     */
    private List<AlarmSetting> alarmSettings;
    private AlarmOperater.AOStatus status;

    public void setStatus(AlarmOperater.AOStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AlarmData{" +
                "status=" + status +
                ", alarmSettingList=" + alarmSettings +
                '}';
    }

    public void setAlarmSettings(List<AlarmSetting> alarmSettings) {
        this.alarmSettings = alarmSettings;
    }
}
