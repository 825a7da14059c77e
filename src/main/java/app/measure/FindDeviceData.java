/*
 * Holds the find-device status, written by setStatus and printed by toString.
 */
package app.measure;

import com.veepoo.protocol.operate.FindDeviceOperater.FDStatus;

public class FindDeviceData {
    FDStatus status;

    public void setStatus(FDStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FindDeviceData{" +
                "status=" + status +
                '}';
    }
}
