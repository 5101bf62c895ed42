/*
 * Carries no data; its type alone signals a task record addition.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class TaskAddRecordEvent {
    public TaskAddRecordEvent(){
    }
}
