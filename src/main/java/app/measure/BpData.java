/*
 * Tracks one blood pressure detection: its status, a progress number, the high and low readings
 * and a finished flag. Each setter overwrites one field on its own, and getters expose the status,
 * the progress and both pressures. toString prints everything except the finished flag.
 */
package app.measure;

import com.veepoo.protocol.operate.BPOperater.BPDetectStatus;

public class BpData {
    private BPDetectStatus status;
    /**
     * All three share one declaration but are set separately, so any value whose setter has not
     * run reads as 0.
     */
    private int progress, highPressure, lowPressure;
    /**
     * Written by setFinished, but it has no getter and is not printed by toString.
     */
    private boolean finished;

    public void setStatus(BPDetectStatus status) {
        this.status = status;
    }

    public int getLowPressure() {
        return lowPressure;
    }

    public int getProgress() {
        return progress;
    }

    public BPDetectStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "BpData{" +
                "status=" + status +
                ", progress=" + progress +
                ", highPressure=" + highPressure +
                ", lowPressure=" + lowPressure +
                '}';
    }

    public int getHighPressure() {
        return highPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
