package app.ble.common;

import java.io.IOException;

/**
 * 联网取得最新的 SDK 配置
 */
public class HttpClient {
    /** The SDK maker's configuration server is not reachable from this app, so this always fails. */
    public static String fetchConfig(String appId) throws IOException {
        throw new IOException("no configuration server for " + appId);
    }
}
