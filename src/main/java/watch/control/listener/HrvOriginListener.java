/*
 * Callback interface for HRV reads: HrvData, start, float progress, and result code with repeat
 * counts.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.HrvData;

public interface HrvOriginListener extends CallbackMarker {
    void onData(HrvData hrvData);
    void onStart();
    void onProgress(float progress);
    void onResult(int code, String result, int repid, int allRepeats);
}
