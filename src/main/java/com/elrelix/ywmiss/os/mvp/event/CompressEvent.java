/*
 * Carries a boxed success flag, a File and an optional message. The two-argument constructor
 * leaves mesg null.
 */
package com.elrelix.ywmiss.os.mvp.event;

import java.io.File;

public class CompressEvent {
    public Boolean isSuccess = false;
    public File file  = null;
    public String mesg;

    public CompressEvent(Boolean isSuccess, File file) {
        this.isSuccess = isSuccess;
        this.file = file;
    }
    public CompressEvent(Boolean isSuccess,String mesg, File file) {
        this.isSuccess = isSuccess;
        this.mesg = mesg;
        this.file = file;
    }
}
