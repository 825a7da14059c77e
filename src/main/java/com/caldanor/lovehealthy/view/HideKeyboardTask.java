/*
 * Runnable that closes the soft keyboard for the wrapped PasswordEditText, using that view's own
 * inputMethodManager and its current window token.
 */
package com.caldanor.lovehealthy.view;

/**
 * 隐藏键盘任务
 */
class HideKeyboardTask implements Runnable {

    final PasswordEditText editText;

    HideKeyboardTask(PasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
