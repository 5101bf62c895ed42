/*
 * Reports a project status change result.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ProjectStatusChangeEvent {
    public boolean isSuccess;
    public String  errMsg;


    public  ProjectStatusChangeEvent(boolean isSuccess,String errMsg){
        this.isSuccess = isSuccess;
        this.errMsg   = errMsg;
    }

    /**
     * No-argument form leaves isSuccess false and errMsg null.
     */
    public ProjectStatusChangeEvent(){}
}
