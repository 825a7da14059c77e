/*
 * Holds the wear-check state, written by setCheckWearState and printed by toString.
 */
package app.measure;

import com.veepoo.protocol.model.enums.ECheckWear;

public class CheckWearData {
    ECheckWear checkWearState;

    public void setCheckWearState(ECheckWear checkWearState) {
        this.checkWearState = checkWearState;
    }

    @Override
    public String toString() {
        return "CheckWearData{" +
                "checkWearState=" + checkWearState +
                '}';
    }
}
