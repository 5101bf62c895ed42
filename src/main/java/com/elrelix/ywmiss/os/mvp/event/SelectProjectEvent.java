/*
 * Carries one selected AddTaskProject; the reference is stored as given.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.AddTaskProject;

public class SelectProjectEvent {

    public AddTaskProject addTaskProject;

    public  SelectProjectEvent(AddTaskProject addTaskProject){
        this.addTaskProject = addTaskProject;
    }
}
