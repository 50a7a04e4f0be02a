/*
 * Observer whose four callbacks do nothing, so a subscriber overrides only what it needs; an error
 * reaching onError is dropped unless overridden.
 */
package com.milarix.meishuango2oshop.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 空实现的 Observer：只需要订阅、不关心结果时使用，需要哪个回调就覆写哪个。
 */
public class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
