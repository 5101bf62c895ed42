/*
 * Keeps one app-wide loading dialog that shows an animated indicator on a transparent style. Each
 * show builds a new dialog for the given context and first dismisses any dialog still showing;
 * cancel hides the indicator and dismisses the latest dialog.
 */
package com.elrelix.ywmiss.os.mvp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.elrelix.ywmiss.os.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog {


    private static LoadingDialog loadingDialog;
    /**
     * The dialog most recently shown; it is replaced on every show call.
     */
    private AlertDialog builder;
    private Dialog mLoadingDialog;
    private AVLoadingIndicatorView indicatorView;

    public static LoadingDialog getIntance(){
        if(loadingDialog==null){
            synchronized (LoadingDialog.class){
                if(loadingDialog==null){
                    loadingDialog = new LoadingDialog();
                }
            }
        }
        return loadingDialog;
    }

    public AlertDialog getBuilder(){
        return builder;
    }

    public void showDialogForLoading(Context context) {
        Log.i("wdydialo","show");
        View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
        indicatorView = view.findViewById(R.id.av_loading);
        indicatorView.show();
        // Dismisses the previous dialog first, so only one loading dialog is on screen at a time.
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
        }
        builder = new AlertDialog.Builder(context,R.style.TransparentDialog).create();
        // Touches outside the dialog do not close it; only cancelDialogForLoading does.
        builder.setCanceledOnTouchOutside(false);
        builder.setView(view);

        builder.show();
    }

    public void cancelDialogForLoading() {
        Log.i("wdydialo","cancel");
        // indicatorView is assigned in the same show call before builder, so it is set whenever
        // builder is.
        if (builder != null){
            indicatorView.hide();
            builder.dismiss();
        }
    }
}
