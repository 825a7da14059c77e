/*
 * Callback interface with a single no-argument onFinish method.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;

/**
 * 完成监听
 */
public interface CompleteListener extends CallbackMarker {
    void onFinish();
}
