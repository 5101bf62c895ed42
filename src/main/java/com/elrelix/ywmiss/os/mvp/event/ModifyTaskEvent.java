/*
 * Reports whether a task change succeeded, with an accompanying error text.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class ModifyTaskEvent {
    public boolean isSuccess;
    public String  error;


    public ModifyTaskEvent(boolean isSuccess, String  error){
        this.isSuccess = isSuccess;
        this.error     = error;
    }
}
