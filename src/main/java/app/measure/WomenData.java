/*
 * Wraps the OperateStatus of a WomenOperater operation. The constructor sets it, setOperateStatus
 * can replace it, and toString prints it.
 */
package app.measure;

import com.veepoo.protocol.operate.WomenOperater.OperateStatus;

public class WomenData {
    private OperateStatus operateStatus;

    public WomenData(OperateStatus operateStatus) {
        this.operateStatus = operateStatus;
    }

    public void setOperateStatus(OperateStatus operateStatus) {
        this.operateStatus = operateStatus;
    }

    @Override
    public String toString() {
        return "WomenData{" +
                "oprateStatus=" + operateStatus +
                '}';
    }
}
