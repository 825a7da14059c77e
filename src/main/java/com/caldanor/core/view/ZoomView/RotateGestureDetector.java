/*
 * Follows the line through the first two pointers and reports to a RotateListener how much its
 * angle changes on each move, with the pointers' midpoint as the focus. lastAngle holds the slope
 * from the previous event, not an angle.
 */
package com.caldanor.core.view.ZoomView;

import android.view.MotionEvent;

class RotateGestureDetector {
    private RotateListener listener;
    private float secondY;
    private float secondX;
    private float lastAngle;
    private float firstY;
    private float firstX;

    RotateGestureDetector(RotateListener listener) {
        this.listener = listener;
    }

    private float computeSlope(MotionEvent event) {
        this.firstX = event.getX(0);
        this.firstY = event.getY(0);
        this.secondX = event.getX(1);
        this.secondY = event.getY(1);
        // If both pointers share an x, float division gives an infinite slope, and atan of that is
        // 90 degrees.
        return (this.secondY - this.firstY) / (this.secondX - this.firstX);
    }

    void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_MOVE) {
            // When a pointer goes down or up with two pointers present, the baseline is reset, so
            // the change in pointer count is not reported as a rotation.
            if ((action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) && event.getPointerCount() == 2) {
                this.lastAngle = computeSlope(event);
            }
        } else if (event.getPointerCount() > 1) {
            float angle = computeSlope(event);
            // atan only covers -90 to 90 degrees, so a line passing through vertical jumps by
            // about 180, for example from 89 to -89. The 120-degree limit drops such a step.
            double angleDiff = Math.toDegrees(Math.atan(angle)) - Math.toDegrees(Math.atan(this.lastAngle));
            // Ignore implausibly large jumps between two moves
            if (Math.abs(angleDiff) <= 120.0d) {
                this.listener.onRotate((float) angleDiff, (this.secondX + this.firstX) / 2.0f, (this.secondY + this.firstY) / 2.0f);
            }
            // The baseline moves forward even when a step was dropped, so the next move is
            // measured from the new position.
            this.lastAngle = angle;
        }
    }
}
