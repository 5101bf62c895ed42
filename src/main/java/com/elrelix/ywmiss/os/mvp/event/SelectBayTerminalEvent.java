/*
 * Carries the list of bay terminals chosen for a task; the list reference is stored as given, not
 * copied.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.AddTaskBayTerminal;

import java.util.List;

public class SelectBayTerminalEvent {
    public List<AddTaskBayTerminal> bayTerminalList;


    public SelectBayTerminalEvent(List<AddTaskBayTerminal> bayTerminalList){
        this.bayTerminalList = bayTerminalList;
    }

}
