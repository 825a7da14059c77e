/*
 * Holds a sport-mode state report: an operate status typed with the ECheckWear enum and a device
 * status. Each is written by a setter and read only through toString.
 */
package app.measure;

import com.veepoo.protocol.model.enums.ECheckWear;
import com.veepoo.protocol.model.enums.ESportModelStateStauts;

public class SportModelStateData {
    private ECheckWear operateStatus;
    /**
     * Package-private, unlike operateStatus, so other classes in app.measure can read it directly.
     */
    ESportModelStateStauts deviceStatus;

    public void setDeviceStatus(ESportModelStateStauts deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    @Override
    public String toString() {
        return "SportModelStateData{" +
                ",oprateStauts=" + operateStatus +
                ", deviceStauts=" + deviceStatus +
                '}';
    }

    public void setOperateStatus(ECheckWear operateStatus) {
        this.operateStatus = operateStatus;
    }
}
