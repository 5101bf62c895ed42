/*
 * Carries isSuccess and isOther flags with exactly one payload: a CompletedBean, a
 * CompletedDatailBean, or a message. Which payload is set depends on the constructor used. The
 * other two stay null, so readers must look at the field that matches how the event was built.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.CompletedBean;
import com.elrelix.ywmiss.os.mvp.entities.CompletedDatailBean;

public class CompleteBaseDataEvent {
    /**
     * These false defaults never survive construction, because all three constructors assign both
     * flags.
     */
    public boolean isSuccess = false;
    public boolean isOther   = false;

    public String   msg;

    public CompletedBean completedBean;
    public CompletedDatailBean completedDatailBean;


    public CompleteBaseDataEvent(boolean isSuccess,boolean isOther,CompletedBean completedBean) {
        this.isSuccess = isSuccess;
        this.isOther = isOther;
        this.completedBean = completedBean;
    }
    public CompleteBaseDataEvent(boolean isSuccess,boolean isOther,CompletedDatailBean completedDatailBean) {
        this.isSuccess = isSuccess;
        this.isOther = isOther;
        this.completedDatailBean = completedDatailBean;
    }
    public CompleteBaseDataEvent(boolean isSuccess,boolean isOther,String msg) {
        this.isSuccess = isSuccess;
        this.isOther = isOther;
        this.msg = msg;
    }
}
