package com.caldanor.core.view.ZoomView;

/**
 * Hears RotateGestureDetector: the change of angle in degrees and the point it turns around.
 */
interface RotateListener {
    void onRotate(float degrees, float focusX, float focusY);
}
