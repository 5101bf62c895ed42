/*
 * Shows one image in a full-screen black dialog, loaded with Glide from either a local Uri or a
 * URL; tapping the image dismisses it.
 */
package com.elrelix.ywmiss.os.net.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 全屏查看图片的对话框，点击图片关闭
 */
public class ImageDialog extends Dialog {

    private ImageView imageView;

    public ImageDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Window features must be requested before setContentView, or Android throws, so this step
        // has to come before the content set-up below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The image fills the dialog, so nearly every tap lands on it and closes the dialog.
        setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * 显示本地图片
     */
    public void setImages(Uri uri) {
        // Each call replaces what the view showed before. Glide loads asynchronously, so the
        // dialog may appear before the image does.
        Glide.with(getContext()).load(uri).into(imageView);
    }

    /**
     * 显示网络图片
     */
    public void setImages(String url) {
        Glide.with(getContext()).load(url).into(imageView);
    }
}
