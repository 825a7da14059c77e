/*
 * Handles the splash ad request. A zero code with a non-empty URL loads the ad image and starts
 * the countdown. Any other reply, or a failure, schedules jumpToNext 1.5 s later.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.bean.BaseResult;

class SplashTokenCallback extends ApiSubscriber<BaseResult<String>> {
    final SplashActivity activity;


    SplashTokenCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onSuccess(BaseResult<String> baseResult) {
        if (activity.isFinishing()) {
            return;
        }

        if (baseResult.getCode() == 0) {
            String adUrl = baseResult.getItem();
            if (!StringUtils.isEmpty(adUrl)) {
                activity.loadAdImage(adUrl);
                activity.startCountDown();
                return;
            }
        }

        // Non-zero codes and empty URLs also reach here. The jumpStarted flag keeps this callback
        // from posting the delayed jump twice.
        if (!activity.jumpStarted) {
            activity.jumpStarted = true;
            activity.handler.postDelayed(() -> activity.jumpToNext(), 1500L);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }

        // Uses the same 1500 ms delay and flag as the success path.
        if (!activity.jumpStarted) {
            activity.jumpStarted = true;
            activity.handler.postDelayed(() -> activity.jumpToNext(), 1500L);
        }
    }
}
