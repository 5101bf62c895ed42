/*
 * Callback to show a network image, given its path, when it is tapped.
 */
package com.elrelix.ywmiss.os.mvp.commonInterface;

/**
 * 网络图片点击查看
 */
public interface PhotoClickListener {
    void showPhotoClick(String path);
}
