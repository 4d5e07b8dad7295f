/*
 * Observer base whose onNext and onComplete do nothing and whose onError only prints the stack
 * trace.
 */
package com.obralix.karaoke.ui.callback;

import io.reactivex.observers.DisposableObserver;

public class SimpleSubscriber<T> extends DisposableObserver<T> {
    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T value) {

    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
    }
}
