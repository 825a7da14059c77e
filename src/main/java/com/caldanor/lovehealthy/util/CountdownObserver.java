/*
 * Receives the ticks of the shared countdown, passes each count to the listener, and stops the
 * countdown once the count reaches maxCount or the source signals an error. It shares
 * CountdownTimer.timerDisposable with CountdownTimer, so cancelCountdown there disposes the
 * subscription this observer stored.
 */
package com.caldanor.lovehealthy.util;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class CountdownObserver implements Observer<Long> {

    final int maxCount;
    final CountdownTimer.TickListener listener;

    CountdownObserver(CountdownTimer.TickListener listener,int maxCount) {
        this.listener=listener;
        this.maxCount = maxCount;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Only the latest subscription is held; an earlier one still running is disposed before its handle is replaced.
        if (CountdownTimer.timerDisposable != null && !CountdownTimer.timerDisposable.isDisposed()) {
            CountdownTimer.timerDisposable.dispose();
        }
        CountdownTimer.timerDisposable = d;
    }

    @Override
    public void onNext(@NonNull Long value) {
        // The listener runs before the limit check, so the tick equal to maxCount is still
        // delivered: with maxCount 3 the listener sees 0, 1, 2 and 3.
        if (listener != null) {
            listener.onTick(value);
        }
        if (value.intValue() >= maxCount) {
            CountdownTimer.cancelCountdown();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        CountdownTimer.cancelCountdown();
    }

    /**
     * interval never completes on its own, so stopping always goes through disposal.
     */
    @Override
    public void onComplete() {
    }
}
