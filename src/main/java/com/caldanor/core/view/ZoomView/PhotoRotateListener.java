/*
 * Applies two-finger rotation to PhotoView. Deltas add up in pendingRotation until their magnitude
 * reaches rotateThreshold; after that, rotating is set and each later delta turns animMatrix
 * around the focus and adds to rotation.
 */
package com.caldanor.core.view.ZoomView;

class PhotoRotateListener implements RotateListener {
    final PhotoView photoView;

    PhotoRotateListener(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public void onRotate(float degrees, float focusX, float focusY) {
        this.photoView.pendingRotation += degrees;
        if (this.photoView.rotating) {
            this.photoView.rotation += degrees;
            this.photoView.animMatrix.postRotate(degrees, focusX, focusY);
        } else if (Math.abs(this.photoView.pendingRotation) >= this.photoView.rotateThreshold) {
            // Rotation only starts once the accumulated angle passes the threshold
            this.photoView.rotating = true;
            // The delta that crosses the threshold only switches the mode and is not applied to
            // the matrix.
            this.photoView.pendingRotation = 0.0F;
        }
    }
}
