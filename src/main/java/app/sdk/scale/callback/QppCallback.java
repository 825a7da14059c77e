package app.sdk.scale.callback;

/**
 * 当前连接的 QPP（S3）测量器，登记在 MeasureCallbackManager
 */
public interface QppCallback {
}
