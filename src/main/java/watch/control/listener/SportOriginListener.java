/*
 * Callback interface for sport origin reads: SportOrigin data, start, float progress, and result
 * with repeat counts.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.SportOrigin;

public interface SportOriginListener extends CallbackMarker {
    void onData(SportOrigin sportOrigin);
    void onStart();
    void onProgress(float progress);
    void onResult(int code, String result, int repid, int allRepeats);
}
