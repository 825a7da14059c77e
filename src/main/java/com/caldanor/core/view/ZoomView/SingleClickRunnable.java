/*
 * When run, calls the photo view's click listener with the view, and does nothing if no listener
 * is set.
 */
package com.caldanor.core.view.ZoomView;

class SingleClickRunnable implements Runnable {
    final PhotoView photoView;

    SingleClickRunnable(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public void run() {
        if (this.photoView.clickListener != null) {
            this.photoView.clickListener.onClick(this.photoView);
        }
    }
}
