/*
 * Shared loading-dialog calls; every contract View interface here extends it except
 * MainTradeContract's.
 */
package com.elrelix.ywmiss.os.mvp.contract;

/**
 * 所有页面View的基础接口：加载框的显示与隐藏
 */
public interface BaseView {

    void showLoading();

    void showLoading(boolean cancelable);

    void hideLoading();
}
