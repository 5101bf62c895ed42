/*
 * Holds four integer counters that the constructor sets together and the getters and setters then
 * read or change one at a time. There is no validation, so negative values are stored as given.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class itemMineMessageBean {
    private int Origin;
    private int Processing;
    private int WaitAudit;
    private int Audited;
    private int sum;

    /**
     * Arguments follow the field order. With no no-argument constructor, every instance starts
     * with all four counts set.
     */
    public itemMineMessageBean(int origin, int processing, int waitAudit, int audited) {
        Origin = origin;
        Processing = processing;
        WaitAudit = waitAudit;
        Audited = audited;
    }

    public int getOrigin() {
        return Origin;
    }

    public void setOrigin(int origin) {
        Origin = origin;
    }

    public int getProcessing() {
        return Processing;
    }

    public void setProcessing(int processing) {
        Processing = processing;
    }

    public int getWaitAudit() {
        return WaitAudit;
    }

    public void setWaitAudit(int waitAudit) {
        WaitAudit = waitAudit;
    }

    public int getAudited() {
        return Audited;
    }

    public void setAudited(int audited) {
        Audited = audited;
    }


}
