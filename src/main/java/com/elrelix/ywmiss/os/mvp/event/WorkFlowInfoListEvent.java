/*
 * Reports a workflow info list load: on success the list, on failure a message, each constructor
 * setting only one of them.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.WorkFlowInfoBean;

import java.util.List;

public class WorkFlowInfoListEvent {
    public boolean isSuccess;
    public List<WorkFlowInfoBean> workFlowInfoBeans;
    public String msg;
    public WorkFlowInfoListEvent(boolean isSuccess, List<WorkFlowInfoBean> workFlowInfoBeans){
        this.isSuccess = isSuccess;
        this.workFlowInfoBeans = workFlowInfoBeans;
    }
    /**
     * Leaves workFlowInfoBeans null.
     */
    public WorkFlowInfoListEvent(boolean isSuccess, String msg){
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
}
