/*
 * Turns a device bind-check result code into an action on WebBrowserActivity. Codes 1 and 2 both
 * go on to bindDevice2 with the key and value given at construction. Code 3 reports error state 3,
 * and any other code does nothing.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.listeners.MiaoCheckBindListener;

class CheckBindCallback implements MiaoCheckBindListener {
    private final WebBrowserActivity activity;
    /**
     * Passed unchanged as the second argument of bindDevice2, with checkKey as the first.
     */
    private final String checkKey;
    private final String checkValue;

    CheckBindCallback(WebBrowserActivity activity, String checkKey, String checkValue) {
        this.activity = activity;
        this.checkKey = checkKey;
        this.checkValue = checkValue;
    }

    @Override
    public void onCheckBindRespone(int i) {
        switch (i) {
            case 1: {
                activity.bindDevice2(checkKey, checkValue);
                break;
            }
            case 2: {
                activity.bindDevice2(checkKey, checkValue);
                break;
            }
            case 3: {
                activity.showErrorState(3);
                break;
            }
        }
    }

    @Override
    public void onError(int i, String s) {

    }
}
