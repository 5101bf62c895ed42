/*
 * Holds the single loading call that fragment views implement, kept apart from BaseView.
 */
package com.elrelix.ywmiss.os.mvp.contract;

/**
 * Fragment页面View的基础接口
 */
public interface BaseFragmentView {

    void showLoadingView();
}
