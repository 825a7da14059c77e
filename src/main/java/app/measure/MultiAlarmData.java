/*
 * Pairs a multi-alarm operation with a list of Alarm2Setting entries. Both are fixed at
 * construction, and toString prints them under the AlarmData2 label.
 */
package app.measure;

import app.watch.sdk.sleep2.settings.Alarm2Setting;
import com.veepoo.protocol.model.enums.EMultiAlarmOprate;

import java.util.List;

public class MultiAlarmData {
    EMultiAlarmOprate operate;
    List<Alarm2Setting> alarm2Settings;

    public MultiAlarmData(EMultiAlarmOprate operate, List<Alarm2Setting> alarm2SettingList) {
        this.operate = operate;
        // The list is kept by reference, so later changes the caller makes to it also appear in
        // toString.
        this.alarm2Settings = alarm2SettingList;
    }

    @Override
    public String toString() {
        return "AlarmData2{" +
                "oprate=" + operate +
                ", alarm2SettingList=" + alarm2Settings +
                '}';
    }
}
