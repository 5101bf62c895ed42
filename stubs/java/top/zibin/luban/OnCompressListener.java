/**
 * Stand-in for Luban 1.1.x (top.zibin.luban), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package top.zibin.luban;

import java.io.File;

/** 压缩回调，都在主线程调用。 */
public interface OnCompressListener {

    /** 开始压缩 */
    void onStart();

    /** 压缩完成，file 是压缩后的文件（不需要压缩时是原文件） */
    void onSuccess(File file);

    /** 压缩出错 */
    void onError(Throwable e);
}
