/*
 * A no-title dialog built from the dialog_net_loading layout; setContent replaces the text shown
 * in it.
 */
package com.elrelix.ywmiss.os.net.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

/**
 * 网络请求时的加载框
 */
public class LoadingDialog extends Dialog {

    private TextView tvContent;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_net_loading);
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        tvContent = findViewById(R.id.tv_net_loading_content);
        // Outside taps never close it, but the back key still cancels it because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置提示内容
     */
    public void setContent(String text) {
        tvContent.setText(text);
    }
}
