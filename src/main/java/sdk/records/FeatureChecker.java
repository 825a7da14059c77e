/*
 * Gate for heart-rate features: checkFeatureSupported reads the stored support flag and, when it
 * is false, logs a warning and shows a short toast before returning it.
 */
package sdk.records;

import android.content.Context;
import android.widget.Toast;

import sdk.settings.DetectionStateStore;

public class FeatureChecker {
    private DetectionStateStore store;
    private Context context;

    // 构造函数注入依赖
    public FeatureChecker(DetectionStateStore store, Context context) {
        this.store = store;
        this.context = context;
    }
    private void showUnsupportedToast() {
        Toast.makeText(context, "This feature is not supported", Toast.LENGTH_SHORT).show();
    }
    public boolean checkFeatureSupported() {
        // A missing key and a failed read both count as unsupported.
        boolean isSupported = store.hasRateFunction();
        if (!isSupported){
            Logger.warn("不支持此功能"+",Rate");
            showUnsupportedToast();
        }
        return isSupported;
    }
}
