/*
 * Holds the coordinates, sign type and task id for one sign-in or sign-out, with an optional card
 * address and reason.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class SignInOutMess {
    private String lat;
    private String lng;
    private int signType;
    private int taskId;
    private String cardAddress;
    private String reason;


    /**
     * Leaves cardAddress and reason null; use the six-argument form when those values are needed.
     */
    public SignInOutMess(String lat, String lng, int signType, int taskId) {
        this.lat = lat;
        this.lng = lng;
        this.signType = signType;
        this.taskId = taskId;
    }

    public SignInOutMess(String lat, String lng, int signType, int taskId, String cardAddress, String reason) {
        this.lat = lat;
        this.lng = lng;
        this.signType = signType;
        this.taskId = taskId;
        this.cardAddress = cardAddress;
        this.reason = reason;
    }
}
