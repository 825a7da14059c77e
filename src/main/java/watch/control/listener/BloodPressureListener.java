/*
 * Callback interface delivering a BpData value through its single onBloodPressure method.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.BpData;

public interface BloodPressureListener extends CallbackMarker {
    /**
     * 血压数据
     */
    void onBloodPressure(BpData detail);
}
