/*
 * Reports a sign-in outcome through an isOther marker and an error message.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class SignInEvent {
    public Boolean   isOther = false;
    public String errMsg;
     public  SignInEvent(Boolean isOther, String errMsg){
        this.isOther = isOther;
        this.errMsg = errMsg;
    }
}
