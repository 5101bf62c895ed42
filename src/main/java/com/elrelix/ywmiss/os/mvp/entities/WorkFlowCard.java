package com.elrelix.ywmiss.os.mvp.entities;

public class WorkFlowCard {
    public int taskId;
    public int  userId;
    public  String cardTime;
    public String reason;
    public int cardType; //2签退，1签到

    /**
     *
     * cardType         (number): 卡类型 1签到卡， 2签退卡  ,
     * reason           (string, optional): 备注  ,
     * userId           (number): 当前员工的用户id  ,
     * cardTime         (string): 签到时间  ,
     * taskId           (number): 任务id  ,
     */

    public WorkFlowCard(int taskId, int userId, String cardTime, int cardType, String reason) {
        // The constructor takes cardType before reason, the reverse of the field order. Only 1 and
        // 2 are documented values for cardType.
        this.taskId = taskId;
        this.userId = userId;
        this.cardTime = cardTime;
        this.reason = reason;
        this.cardType = cardType;
    }
}
