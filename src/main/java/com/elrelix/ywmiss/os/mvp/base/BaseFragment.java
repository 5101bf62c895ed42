/*
 * Base fragment. It inflates layouts without attaching them to the container and shows the shared
 * loading dialog. A loading flag makes repeated show or hide calls act only once per state change.
 */
package com.elrelix.ywmiss.os.mvp.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrelix.ywmiss.os.mvp.utils.LoadingDialog;

/**
 * Fragment基类：加载布局和加载框
 */
public class BaseFragment extends Fragment {

    private boolean loading;

    public View setContentView(LayoutInflater inflater, int layoutResId, ViewGroup container) {
        return inflater.inflate(layoutResId, container, false);
    }

    public void showLoadingView() {
        // Skips when already loading, or when the fragment has no activity to host the dialog.
        if (loading || getActivity() == null) {
            return;
        }
        loading = true;
        LoadingDialog.getIntance().showDialogForLoading(getActivity());
    }

    public void hideLoadingView() {
        if (!loading) {
            return;
        }
        loading = false;
        LoadingDialog.getIntance().cancelDialogForLoading();
    }
}
