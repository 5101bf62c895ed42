package com.elrelix.ywmiss.os.mvp.event;

/**
 * 通知关闭新增任务相关页面的事件
 */
public class CloseAddTaskEvent {
}
