/*
 * Callback interface delivering a CameraOperater.COStatus value through onCameraStatus.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import com.veepoo.protocol.operate.CameraOperater;

public interface CameraStatusListener extends CallbackMarker {
    void onCameraStatus(CameraOperater.COStatus status);
}
