package app.sdk.scale.callback;

/**
 * 当前连接的测量器，登记在 MeasureCallbackManager
 */
public interface MeasureCallback {
}
