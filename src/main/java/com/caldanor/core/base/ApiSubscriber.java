/*
 * Adapts an RxJava Observer into two callbacks: each emitted item goes to onSuccess, and any error
 * is first converted by ExceptionHandler into an ApiException and then passed to onFailure.
 */
package com.caldanor.core.base;

import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.network.retrofit.exeception.ExceptionHandler;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求回调实现
 *
 * @see Observer
 */
public abstract class ApiSubscriber<T> implements Observer<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(ApiException e);

    @Override
    public void onError(@NonNull Throwable e) {
        ApiException apiException = ExceptionHandler.handleException(e);
        onFailure(apiException);
    }

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
    }

    /**
     * Completion and subscription are ignored, and the Disposable is not kept.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }
}
