/*
 * Reports a PointAelectionSear result with a success flag, a message and an integer tag.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class PointAelectionSearEvent {
    public Boolean isSuccess;
    public String  msg;
    /**
     * Stays 1 unless the three-argument constructor supplies another value.
     */
    public int     tag = 1;

    public PointAelectionSearEvent(Boolean isSuccess, String msg){
        this.isSuccess = isSuccess;
        this.msg       = msg;
    }

    public PointAelectionSearEvent(Boolean isSuccess, String msg, int tag){
        this.isSuccess = isSuccess;
        this.msg       = msg;
        this.tag       = tag;
    }
}
