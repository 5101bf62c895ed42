/*
 * Pairs an AddTask detail with a list of WorkFlowBean.approvalPeople steps; both stay null until
 * their setters run, and the getters return the stored objects as they are.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import java.util.List;

public class AddTaskBean {

    private AddTask detail;
    private List<WorkFlowBean.approvalPeople> steps;

    public AddTask getDetail() {
        return detail;
    }

    public void setDetail(AddTask detail) {
        this.detail = detail;
    }

    public List<WorkFlowBean.approvalPeople> getSteps() {
        return steps;
    }

    public void setSteps(List<WorkFlowBean.approvalPeople> steps) {
        this.steps = steps;
    }
}
