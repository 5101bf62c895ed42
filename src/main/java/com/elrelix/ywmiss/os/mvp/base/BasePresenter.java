/*
 * Keeps the view a presenter reports to. The no-argument constructor leaves mView null.
 */
package com.elrelix.ywmiss.os.mvp.base;

/**
 * presenter基类，持有页面的View
 */
public class BasePresenter<V> {

    protected V mView;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        mView = view;
    }
}
