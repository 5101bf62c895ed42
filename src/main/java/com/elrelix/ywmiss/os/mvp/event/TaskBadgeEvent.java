/*
 * Carries a badge count with an optional flag string, null when only the count is given.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class TaskBadgeEvent{
    public int num;
    public String flag ;

    public TaskBadgeEvent(int num){
        this.num = num;
    }

    public TaskBadgeEvent(int num,String flag){
        this.num = num;
        this.flag = flag;
    }
}
