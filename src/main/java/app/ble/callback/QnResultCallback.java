package app.ble.callback;

/**
 * 操作结果回调：code 为 CheckStatus 的代码（0 成功），msg 为其说明
 */
public interface QnResultCallback {
    void onResult(int code, String msg);
}
