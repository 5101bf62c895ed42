/*
 * Loads an image from a URL into an ImageView asynchronously with Glide, with the request tied to
 * the view's context.
 */
package com.elrelix.ywmiss.os.net.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 根据网络地址加载图片
 */
public class GetImageByUrl {

    public void setImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
