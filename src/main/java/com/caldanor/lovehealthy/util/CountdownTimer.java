/*
 * Runs one repeating countdown at a time on an RxJava interval: startCountdown subscribes a
 * CountdownObserver, which stores its subscription in timerDisposable and disposes any earlier
 * one, and cancelCountdown disposes whatever is stored.
 */
package com.caldanor.lovehealthy.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时器
 */
public class CountdownTimer {

    /**
     * Set only by CountdownObserver.onSubscribe and null until the first countdown starts;
     * package-private so the observer can reach it.
     */
    static Disposable timerDisposable;

    public interface TickListener {
        void onTick(long count);
    }

    /**
     * 开启倒计时
     *
     * @param timeMills 间隔毫秒
     * @param listener  计时回调
     * @param maxCount  最大计数
     */
    public static void startCountdown(long timeMills, CountdownTimer.TickListener listener, int maxCount) {
        // The first tick arrives after one interval and counts from 0; ticks are delivered on the
        // main thread, so the listener may update views.
        Observable.interval(timeMills, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CountdownObserver(listener,maxCount));
    }

    /**
     * 取消倒计时
     */
    public static void cancelCountdown() {
        if (timerDisposable != null&&!timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

}
