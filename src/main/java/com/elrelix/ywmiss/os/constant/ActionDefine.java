package com.elrelix.ywmiss.os.constant;

/**
 * 首页各项点击后的动作
 */
public class ActionDefine {

    /**
     * Renaming or reordering constants changes their name() and ordinal() values.
     */
    public enum ActionType {
        None,       // 无动作
        Content,    // 打开内容页面（路由）
        Function    // 执行功能（签到）
    }
}
