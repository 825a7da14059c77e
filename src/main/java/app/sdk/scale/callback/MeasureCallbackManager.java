/*
 * Keeps one process-wide slot each for the current measurer and its QPP counterpart. Both setters
 * lock the instance, and passing null clears a slot.
 */
package app.sdk.scale.callback;

/**
 * 登记当前连接的测量器（秤服务在发现服务时登记，结束时清除）
 */
public class MeasureCallbackManager {
    private static final MeasureCallbackManager INSTANCE = new MeasureCallbackManager();
    private MeasureCallback measureCallback;
    private QppCallback qppCallback;

    public static MeasureCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setMeasureCallback(MeasureCallback measureCallback) {
        this.measureCallback = measureCallback;
    }

    public synchronized void setQppCallback(QppCallback qppCallback) {
        this.qppCallback = qppCallback;
    }
}
