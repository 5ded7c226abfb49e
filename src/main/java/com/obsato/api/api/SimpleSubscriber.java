package com.obsato.api.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

public abstract class SimpleSubscriber<T> implements Observer<T> {
    private final String errorMsg;

    public SimpleSubscriber(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // An HTTP failure keeps its status code in the text ("HTTP 502 ..."; the caller looks
        // for "502"/"403"); any other failure gives the network-error text.
        if (e instanceof HttpException) {
            _onError(e.getMessage());
        } else {
            _onError(errorMsg);
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void _onNext(T t);

    public abstract void _onError(String message);
}
