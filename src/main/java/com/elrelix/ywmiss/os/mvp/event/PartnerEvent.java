/*
 * Carries a partner result whose four constructors fill different field subsets; unset fields keep
 * their defaults of not-other, success, empty strings and tag 0.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class PartnerEvent{
    public boolean isOther   = false;
    public boolean isSuccess = true;
    public String msg        = "";
    public String code       = "";
    public int    tag;


    public PartnerEvent(String code, String msg){
        this.msg  = msg;
        this.code = code;
    }

    /**
     * Sets only isOther and tag; msg and code stay empty strings, not null.
     */
    public PartnerEvent(boolean isOther, int tag){
        this.isOther = isOther;
        this.tag     = tag;
    }

    public PartnerEvent(boolean isOther, boolean isSuccess, String msg){
        this.isOther   = isOther;
        this.isSuccess = isSuccess;
        this.msg       = msg;
    }

    public PartnerEvent(boolean isSuccess, String msg){
        this.msg       = msg;
        this.isSuccess = isSuccess;
    }
}
