package com.elrelix.ywmiss.os.mvp.entities;

/**
 * description:添加终端
 */

public class AddTerminalInfo {

    /**
     * id is not a parameter and stays 0. The argument overwrites name's empty default, even when
     * it is null.
     */
    public AddTerminalInfo(String bayCode, String terminalType, String name, String remark, String code, String picsUrl) {
        this.bayCode = bayCode;
        this.terminalType = terminalType;
        this.name = name;
        this.remark = remark;
        this.code = code;
        this.picsUrl = picsUrl;
    }

    /**
     * id : 12
     * bayCode : 220KV 峰锦
     * terminalType : PV
     * name : PV逆变器1
     * remark : avmlsadm
     * code : 太阳终端
     * picsUrl : http://qiniuyun.xxx.jpg
     */

    public int id;
    public String name = "";
    public String bayCode;
    public String terminalType;
    public String remark;
    public String code;
    public String picsUrl;


}
