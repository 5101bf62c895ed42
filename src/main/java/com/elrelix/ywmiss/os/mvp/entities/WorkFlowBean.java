/*
 * Wraps a detail object of any type together with the list of approval steps, each step naming a
 * user id and a user name; the getters and setters reach the same public fields.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import java.util.List;

public class WorkFlowBean<T> {

    public T detail;
    public List<approvalPeople> steps;

    public T getDetail() {
        return detail;
    }

    public void setDetail(T details) {
        this.detail = details;
    }

    public List<approvalPeople> getSteps() {
        return steps;
    }

    public void setSteps(List<approvalPeople> steps) {
        this.steps = steps;
    }


    /**
     * Has only the two-argument constructor, so every step is built with both values.
     */
    public static class approvalPeople {

        public approvalPeople(int stepUserId, String stepUserName) {
            this.stepUserId = stepUserId;
            this.stepUserName = stepUserName;
        }

        public int stepUserId;
        public String stepUserName;
    }
}
