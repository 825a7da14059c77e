/*
 * Runnable that opens the soft keyboard for the wrapped PasswordEditText: it first reports the
 * view as clicked to its inputMethodManager, then requests the keyboard.
 */
package com.caldanor.lovehealthy.view;

/**
 * 展示键盘任务
 */
class ShowKeyboardTask implements Runnable {

    final PasswordEditText editText;

    ShowKeyboardTask(PasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.inputMethodManager.viewClicked(editText);
        editText.inputMethodManager.showSoftInput(editText, 0);
    }
}
