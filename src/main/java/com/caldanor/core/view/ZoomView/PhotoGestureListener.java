/*
 * Turns single-pointer gestures into changes on a shared PhotoView: drags move the image through
 * animMatrix and the translateX/translateY counters, double taps animate between scale 1 and
 * maxScale, flings pass velocities to the view's transform animation, and taps and long presses
 * reach the view's listeners. Every handler reads and writes PhotoView fields directly (imageRect,
 * widgetRect, scrollLimitRect and the multiTouch, rotating and overTranslated flags). The flags
 * are per gesture. onDown clears them, and later callbacks in the same gesture rely on what
 * earlier ones set.
 */
package com.caldanor.core.view.ZoomView;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PhotoView photoView;

    PhotoGestureListener(PhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // These flags describe only the current gesture, so each new touch starts from a clean
        // state.
        this.photoView.overTranslated = false;
        this.photoView.multiTouch = false;
        this.photoView.rotating = false;
        // A second touch drops the click that onSingleTapUp posted 250 ms earlier. This is why a
        // double tap only zooms and never also fires a click.
        this.photoView.removeCallbacks(this.photoView.clickRunnable);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Dragging interrupts any running scale, rotate or fling animation, so the image follows
        // the finger at once.
        if (this.photoView.transform.running) {
            this.photoView.transform.stop();
        }
        // distanceX is the previous finger x minus the current one, so a positive value means the
        // finger moved left and the image is shifted by -distanceX.
        if (this.photoView.canScrollX(distanceX)) {
            if (distanceX < 0.0F && this.photoView.imageRect.left - distanceX > this.photoView.widgetRect.left) {
                distanceX = this.photoView.imageRect.left;
            }
            // Clamps so the right edge stops at the widget edge. For example, with imageRect.right
            // 1100, widgetRect.right 1080 and distanceX 50, 1100 - 50 = 1050 < 1080, so distanceX
            // becomes 20 and the edge lands exactly on 1080.
            if (distanceX > 0.0F && this.photoView.imageRect.right - distanceX < this.photoView.widgetRect.right) {
                distanceX = (this.photoView.imageRect.right - this.photoView.widgetRect.right);
            }
            this.photoView.animMatrix.postTranslate(-distanceX, 0.0F);
            // translateX is an int, so each call drops the fractional part of the move.
            this.photoView.translateX = (int) (((float) this.photoView.translateX) - distanceX);
        } else if (this.photoView.scrollableX || this.photoView.multiTouch || this.photoView.overTranslated) {
            this.photoView.prepareOverScroll();
            // With several pointers down, the move passes through unchanged and no resistance is
            // applied.
            if (!this.photoView.multiTouch) {
                if (distanceX < 0.0F && this.photoView.imageRect.left - distanceX > this.photoView.scrollLimitRect.left) {
                    // Passes resistScrollX how far the left edge already sits past
                    // scrollLimitRect, together with the raw distance. The returned value replaces
                    // distanceX.
                    distanceX = this.photoView.resistScrollX(this.photoView.imageRect.left - this.photoView.scrollLimitRect.left, distanceX);
                }
                if (distanceX > 0.0F && this.photoView.imageRect.right - distanceX < this.photoView.scrollLimitRect.right) {
                    distanceX = this.photoView.resistScrollX(this.photoView.imageRect.right - this.photoView.scrollLimitRect.right, distanceX);
                }
            }
            this.photoView.translateX = (int) (((float) this.photoView.translateX) - distanceX);
            this.photoView.animMatrix.postTranslate(-distanceX, 0.0F);
            // Once set, this keeps later onScroll calls in the same gesture in the over-scroll
            // branch, even when scrollableX is false.
            this.photoView.overTranslated = true;
        }
        // The vertical axis is handled independently with the same rules, so a diagonal drag can
        // be clamped on one axis while it over-scrolls on the other.
        if (this.photoView.canScrollY(distanceY)) {
            if (distanceY < 0.0F && this.photoView.imageRect.top - distanceY > this.photoView.widgetRect.top) {
                distanceY = this.photoView.imageRect.top;
            }
            if (distanceY > 0.0F && this.photoView.imageRect.bottom - distanceY < this.photoView.widgetRect.bottom) {
                distanceY = (this.photoView.imageRect.bottom - this.photoView.widgetRect.bottom);
            }
            this.photoView.animMatrix.postTranslate(0.0F, -distanceY);
            this.photoView.translateY = (int) (((float) this.photoView.translateY) - distanceY);
        } else if (this.photoView.scrollableY || this.photoView.overTranslated || this.photoView.multiTouch) {
            this.photoView.prepareOverScroll();
            if (!this.photoView.multiTouch) {
                if (distanceY < 0.0F && this.photoView.imageRect.top - distanceY > this.photoView.scrollLimitRect.top) {
                    distanceY = this.photoView.resistScrollY(this.photoView.imageRect.top - this.photoView.scrollLimitRect.top, distanceY);
                }
                if (distanceY > 0.0F && this.photoView.imageRect.bottom - distanceY < this.photoView.scrollLimitRect.bottom) {
                    distanceY = this.photoView.resistScrollY(this.photoView.imageRect.bottom - this.photoView.scrollLimitRect.bottom, distanceY);
                }
            }
            this.photoView.animMatrix.postTranslate(0.0F, -distanceY);
            this.photoView.translateY = (int) (((float) this.photoView.translateY) - distanceY);
            this.photoView.overTranslated = true;
        }
        // The translation is applied once, after both axes have updated animMatrix.
        this.photoView.applyTranslate();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        this.photoView.transform.stop();
        // The centre of the current image bounds becomes the pivot for both rotation and scaling.
        // Zooming in later moves the scale pivot to the tap point.
        float centerX = this.photoView.imageRect.left + (this.photoView.imageRect.width() / 2.0f);
        float centerY = this.photoView.imageRect.top + (this.photoView.imageRect.height() / 2.0f);
        this.photoView.scaleCenter.set(centerX, centerY);
        this.photoView.rotateCenter.set(centerX, centerY);
        // Drag offsets are cleared so the predicted end position includes no leftover panning.
        this.photoView.translateX = 0;
        this.photoView.translateY = 0;
        float startScale = this.photoView.scale;
        float endScale;
        // zoomedIn alternates between the two targets. When zoomed in, the image goes back to
        // scale 1; otherwise it goes to maxScale around the tapped point.
        if (this.photoView.zoomedIn) {
            endScale = 1.0f;
        } else {
            endScale = this.photoView.maxScale;
            this.photoView.scaleCenter.set(e.getX(), e.getY());
        }
        // Compute where the image ends up after the zoom, to correct its bounds
        this.photoView.tmpMatrix.reset();
        // The steps replay the view's transform with endScale in place of the current scale: move
        // baseRect to the origin, then to rotateCenter, subtract the centre offset, rotate, scale
        // and translate. Mapping baseRect through this gives targetRect.
        this.photoView.tmpMatrix.postTranslate(-this.photoView.baseRect.left, -this.photoView.baseRect.top);
        this.photoView.tmpMatrix.postTranslate(this.photoView.rotateCenter.x, this.photoView.rotateCenter.y);
        this.photoView.tmpMatrix.postTranslate((float) (-this.photoView.centerOffsetX), (float) (-this.photoView.centerOffsetY));
        this.photoView.tmpMatrix.postRotate(this.photoView.rotation, this.photoView.rotateCenter.x, this.photoView.rotateCenter.y);
        this.photoView.tmpMatrix.postScale(endScale, endScale, this.photoView.scaleCenter.x, this.photoView.scaleCenter.y);
        this.photoView.tmpMatrix.postTranslate((float) this.photoView.translateX, (float) this.photoView.translateY);
        this.photoView.tmpMatrix.mapRect(this.photoView.targetRect, this.photoView.baseRect);
        this.photoView.restoreBounds(this.photoView.targetRect);
        // The flag flips before the animation starts, so a second double tap during the animation
        // goes the other way.
        this.photoView.zoomedIn = !this.photoView.zoomedIn;
        this.photoView.transform.withScale(startScale, endScale);
        this.photoView.transform.start();
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The click waits 250 ms so that a following onDown can cancel it if the tap turns into a
        // double tap.
        this.photoView.postDelayed(this.photoView.clickRunnable, 250);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (this.photoView.longClickListener != null) {
            this.photoView.longClickListener.onLongClick(this.photoView);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling is ignored during multi-touch, when neither axis can scroll, or while an
        // animation is already running.
        if (this.photoView.multiTouch) {
            return false;
        }
        if (!this.photoView.scrollableX && !this.photoView.scrollableY) {
            return false;
        }
        if (this.photoView.transform.running) {
            return false;
        }
        // Velocity is kept only on an axis where the rounded image edges overhang the widget on
        // both sides. For example, left -10.4 rounds to -10, which is < 0, and right 1200 > 1080,
        // so vX keeps velocityX. Otherwise that axis gets 0.
        float vX = (Math.round(this.photoView.imageRect.left) < this.photoView.widgetRect.left && Math.round(this.photoView.imageRect.right) > this.photoView.widgetRect.right) ? velocityX : 0.0F;
        float vY = (Math.round(this.photoView.imageRect.top) < this.photoView.widgetRect.top && Math.round(this.photoView.imageRect.bottom) > this.photoView.widgetRect.bottom) ? velocityY : 0.0F;
        if (this.photoView.rotating || this.photoView.rotation % 90.0f != 0.0F) {
            // Snap the rotation to the nearest multiple of 90 degrees
            float srcD = (float) (((int) (this.photoView.rotation / 90.0f)) * 90);
            float degree = this.photoView.rotation % 90.0f;
            if (degree > 45.0f) {
                srcD += 90.0f;
            } else if (degree < -45.0f) {
                srcD -= 90.0f;
            }
            this.photoView.transform.withRotate((int) this.photoView.rotation, (int) srcD);
            // rotation takes the snapped value immediately, while withRotate animates from the old
            // integer angle to the new one.
            this.photoView.rotation = srcD;
        }
        this.photoView.restoreBounds(this.photoView.imageRect);
        this.photoView.transform.withFling(vX, vY);
        this.photoView.transform.start();
        // The return value comes from SimpleOnGestureListener.onFling, which returns false.
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
