/*
 * Observer with empty callbacks, so subclasses override only the events they need.
 */
package com.seldevo.common.observer;

import com.seldevo.common.utils.L;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Empty Observer; errors are only logged.
 */
public class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull T t) {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        // The error is dropped after this debug-only log, so a subscriber that has to react must
        // override onError.
        L.w("SimpleObserver", "onError: " + e);
    }

    @Override
    public void onComplete() {

    }
}
