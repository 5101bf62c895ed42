/*
 * Forwards the Rx subscriber lifecycle to a FileCallBack and hands each emitted item to onSuccess.
 * On completion or error it first unregisters the callback from EventBus, then notifies it.
 */
package com.elrelix.ywmiss.os.net.rxjava;

import com.elrelix.ywmiss.os.net.listener.FileCallBack;

import rx.Subscriber;

/**
 * 把下载的结果交给 FileCallBack
 */
public class FileSubscriber<T> extends Subscriber<T> {

    private final FileCallBack<T> callBack;

    public FileSubscriber(FileCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        callBack.onStart();
    }

    @Override
    public void onCompleted() {
        callBack.unsubscribe();
        callBack.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        callBack.unsubscribe();
        callBack.onError(e);
    }

    @Override
    public void onNext(T t) {
        callBack.onSuccess(t);
    }
}
