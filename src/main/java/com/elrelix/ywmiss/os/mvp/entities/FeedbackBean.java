/*
 * Holds the text fields of a fault report (contact, department, description, photo URL, fault
 * type, station, remark and time) as public fields set once in the constructor. Unlike
 * FaultFeedbackBean, it has no coordinates and is not Parcelable.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class FeedbackBean {

    public String clientPhone;//客户电话
    public String clientCompany;//客户公司
    public String department;//申请部门
    public String description;//设备故障描述
    public String beforePicsUrl;//故障图片
    public String emergentType;//故障类型
    public String substationName;//电站名称
    public String remark;//备注
    public String expiredDate;//故障处理时间

    /**
     * Nine String parameters in the same order as the fields, so the position of each argument
     * alone decides which field it fills.
     */
    public FeedbackBean(String clientPhone,String clientCompany,String department,String description,String beforePicsUrl,String emergentType,String substationName,String remark,String expiredDate) {
        this.clientPhone = clientPhone;
        this.clientCompany = clientCompany;
        this.department = department;
        this.description = description;
        this.beforePicsUrl = beforePicsUrl;
        this.emergentType = emergentType;
        this.substationName = substationName;
        this.remark = remark;
        this.expiredDate = expiredDate;

    }

}
