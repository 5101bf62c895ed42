package com.elrelix.ywmiss.os.mvp.entities;

/**
 * 添加任务 文字 层
 */

public class AddBay {

    /**
     * code : 安徽昭关2I线202间隔
     * stationCode : 安徽昭关
     * type : 220KV
     * name : 202间隔
     * remark : xxxxxx
     * picsUrl : http://qiniuyun.xxx.jpg
     * taskId : 7
     */

    public int id;
    public String code;
    public String stationCode;
    public String type;
    public String name;
    public String remark;
    /**
     * The constructor always assigns picsUrl, so this empty default never survives construction.
     * Pass an empty string rather than null to keep it non-null.
     */
    public String picsUrl = "";
    public int taskId;


    /**
     * id is not a parameter and stays 0 here.
     */
    public AddBay(String code, String stationCode, String type, String name, String remark, String picsUrl, int taskId) {
        this.code = code;
        this.stationCode = stationCode;
        this.type = type;
        this.name = name;
        this.remark = remark;
        this.picsUrl = picsUrl;
        this.taskId = taskId;
    }

}
