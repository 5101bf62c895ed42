/*
 * Carries either coordinates (lat, lgt) or an error message, along with boxed isSussess and
 * isOther flags. The error constructor leaves lat and lgt at 0.0, and the coordinate constructor
 * leaves errMsg null.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class GetLocationEvent {
    public  Boolean isSussess = true;
    public  Boolean isOther = false;
    public  Double lat = 0.0;
    public  Double lgt = 0.0;
    public  String errMsg;

    public GetLocationEvent(Boolean isSussess,Boolean isOther, Double lat, Double lgt) {
        this.isSussess = isSussess;
        this.isOther = isOther;
        this.lat = lat;
        this.lgt = lgt;
    }
    public GetLocationEvent(Boolean isSussess,Boolean isOther, String errMsg) {
        this.isSussess = isSussess;
        this.isOther = isOther;
        this.errMsg = errMsg;
    }
}
