/*
 * Carries the outcome of a device setting over a start-to-end time window: the setting type, the
 * start and end hour and minute, an operation code, a result status and an open flag. The
 * constructor fixes all of them, and there are no setters or getters. toString is the only way the
 * values leave the object.
 */
package app.measure;

import com.veepoo.protocol.model.enums.EAllSetStatus;
import com.veepoo.protocol.model.enums.EAllSetType;

public class AllSetData {
    private EAllSetType type;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int operate;
    /**
     * Not assigned by the constructor or anywhere else in this class, so it stays 0 and toString
     * always prints openState=0.
     */
    private int openState;
    private EAllSetStatus operateResult;
    private int openFlag;

    public AllSetData(EAllSetType type,
                      int startHour,
                      int startMinute,
                      int endHour,
                      int endMinute,
                      int oprate,
                      EAllSetStatus result,
                      int openFlag) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        // The parameter oprate is stored in operate and result in operateResult. toString prints
        // them under the labels oprate and oprateResult, and prints openFlag under isOpen.
        this.operate = oprate;
        this.operateResult = result;
        this.openFlag = openFlag;
    }

    @Override
    public String toString() {
        return "AllSetData{" +
                "type=" + type +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", oprate=" + operate +
                ", openState=" + openState +
                ", oprateResult=" + operateResult +
                ", isOpen=" + openFlag +
                '}';
    }
}
