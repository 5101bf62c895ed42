/*
 * Carries a record-staff request result: an isOther marker, a success flag and a message.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class RequestRecordStaffEvent {
    public boolean isOther   = false;
    public boolean isSuccess = true;
    public String msg;

    /**
     * Keeps isSuccess at its true default and msg null.
     */
    public RequestRecordStaffEvent(boolean isOther){
        this.isOther = isOther;
    }

    public RequestRecordStaffEvent(boolean isOther, boolean isSuccess, String msg){
        this.isOther   = isOther;
        this.isSuccess = isSuccess;
        this.msg       = msg;
    }

    public boolean isOther(){
        return isOther;
    }
}
