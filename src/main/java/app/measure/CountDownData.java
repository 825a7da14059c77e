/*
 * Collects the state of a countdown timer for logging: a success flag, an id, separate second
 * counts for the watch and the app, whether the watch UI is open, whether the countdown runs on
 * the watch, and a status enum. Each field has its own setter, and the setters can be called in
 * any order. toString is the only reader.
 */
package app.measure;

import com.veepoo.protocol.model.enums.ECountDownStatus;

public class CountDownData {
    private boolean isOprateSuccess;
    /**
     * countDownSecondWatch and countDownSecondApp are independent values, and nothing here keeps
     * them equal or related.
     */
    private int countDownID, countDownSecondWatch, countDownSecondApp;
    private boolean isOpenWatchUI, isCountDownByWatch;
    private ECountDownStatus status;

    public void setStatus(ECountDownStatus status) {
        this.status = status;
    }

    public void setCountDownSecondApp(int countDownSecondApp) {
        this.countDownSecondApp = countDownSecondApp;
    }

    /**
     * The boolean setters drop the is prefix: setOperateSuccess writes isOprateSuccess,
     * setOpenWatchUI writes isOpenWatchUI, and setCountDownByWatch writes isCountDownByWatch.
     */
    public void setOperateSuccess(boolean oprateSuccess) {
        isOprateSuccess = oprateSuccess;
    }

    @Override
    public String toString() {
        return "CountDownData{" +
                "isOprateSuccess=" + isOprateSuccess +
                ", countDownID=" + countDownID +
                ", countDownSecondWatch=" + countDownSecondWatch +
                ", countDownSecondApp=" + countDownSecondApp +
                ", isOpenWatchUI=" + isOpenWatchUI +
                ", isCountDownByWatch=" + isCountDownByWatch +
                ", status=" + status +
                '}';
    }

    public void setCountDownID(int countDownID) {
        this.countDownID = countDownID;
    }

    public void setOpenWatchUI(boolean openWatchUI) {
        isOpenWatchUI = openWatchUI;
    }

    public void setCountDownSecondWatch(int countDownSecondWatch) {
        this.countDownSecondWatch = countDownSecondWatch;
    }

    public void setCountDownByWatch(boolean countDownByWatch) {
        isCountDownByWatch = countDownByWatch;
    }
}
