/*
 * Carries a success flag plus either a file path or an integer progress value, with isOther as a
 * second flag. The two-argument constructor leaves isOther false. The progress constructor leaves
 * filePath null, while both path constructors leave progress at 0.
 */
package com.elrelix.ywmiss.os.mvp.event;

/**
 * 附件下载，将文件本地路径传递给业务类
 */

public class DownLoadFileEvent {
    public boolean isSuccess;
    public boolean isOther;
    public String  filePath;
    public int     progress;

    public DownLoadFileEvent(boolean isSuccess, String filePath) {
        this.isSuccess = isSuccess;
        this.filePath = filePath;
    }
    public DownLoadFileEvent(boolean isSuccess,boolean isOther, String filePath) {
        this.isSuccess = isSuccess;
        this.filePath = filePath;
        this.isOther = isOther;
    }
    public DownLoadFileEvent(boolean isSuccess, boolean isOther,int  progress) {
        this.isSuccess = isSuccess;
        this.isOther = isOther;
        this.progress = progress;
    }
}
