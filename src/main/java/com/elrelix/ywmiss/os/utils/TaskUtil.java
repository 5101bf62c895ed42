/*
 * Counts tasks that are not yet notified and whose taskStatus string equals ORIGIN's toString(); a
 * null list counts as 0.
 */
package com.elrelix.ywmiss.os.utils;

import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.entities.TaskInfo;

import java.util.List;

public class TaskUtil {

    /**
     * 统计尚未通知过的新任务（ORIGIN 状态且 notified 为 false）数量，用于消息通知和角标
     */
    public static int getTaskOrigin_Msg(List<TaskInfo> list) {
        int count = 0;
        if (list == null) {
            return count;
        }
        String origin = BusinessConstant.TaskStatus.ORIGIN.toString();
        for (TaskInfo taskInfo : list) {
            // Compared as strings, so a null taskStatus is not counted. For example, three ORIGIN
            // tasks with one already notified give 2.
            if (origin.equals(taskInfo.taskStatus) && !taskInfo.notified) {
                count++;
            }
        }
        return count;
    }
}
