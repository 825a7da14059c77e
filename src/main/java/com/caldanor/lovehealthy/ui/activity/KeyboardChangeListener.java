/*
 * When the soft keyboard hides, refreshes FeedBackActivity's upload state and redraws its image
 * list; a keyboard opening, at any height, triggers nothing.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.gyf.immersionbar.OnKeyboardListener;

class KeyboardChangeListener implements OnKeyboardListener {

    private final FeedBackActivity activity;

    KeyboardChangeListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
        if (!isPopup) {
            // 键盘收起时刷新上传状态和图片列表
            activity.refreshUploadState();
            activity.imageAdapter.notifyDataSetChanged();
        }
    }
}
