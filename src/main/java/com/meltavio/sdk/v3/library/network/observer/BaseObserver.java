/*
 * Observer for one request: onNext becomes onSuccess, onError becomes onFailure.
 */
package com.meltavio.sdk.v3.library.network.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * onSubscribe and onComplete do nothing, and the Disposable is not kept. A subclass only has to
 * supply onSuccess and onFailure.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }
}
