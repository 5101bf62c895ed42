/*
 * Carries one selected TaskDetail, stored by reference.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.TaskDetail;

public class SelectTaskEvent {
    public TaskDetail taskDetail;
    public SelectTaskEvent(TaskDetail taskDetail){
        this.taskDetail = taskDetail;
    }
}
