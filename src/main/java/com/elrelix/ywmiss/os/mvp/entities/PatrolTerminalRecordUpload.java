/*
 * Bundles a terminal code, picture URLs, description, remark and inspection status into one upload
 * payload, with all five set together by the constructor.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class PatrolTerminalRecordUpload {

    public String terminalCode;
    /**
     * The constructor always overwrites this empty default, so passing null leaves the field null.
     */
    public String picsUrl = "";
    public String description;
    public String remark;
    public String inspectStatus;

    public PatrolTerminalRecordUpload(String terminalCode, String picsUrl, String description, String remark, String inspectStatus) {
        this.terminalCode = terminalCode;
        this.picsUrl = picsUrl;
        this.description = description;
        this.remark = remark;
        this.inspectStatus = inspectStatus;
    }
}
