/*
 * Collects the fields of one equipment fault report, covering client contact, department,
 * description, location, photo URL, fault type, station, remark and a handling time. The values
 * are private and reached through getters and setters. The class is parcelled as eleven strings in
 * a fixed order, so it can move between Android components. All values, the coordinates among
 * them, are kept as strings exactly as the caller gives them.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FaultFeedbackBean  implements Parcelable {

    private String clientPhone;//客户电话
    private String clientCompany;//客户公司
    private String department;//申请部门
    private String description;//设备故障描述
    /**
     * Latitude and longitude are text, not numbers, so any formatting or range checking is left to
     * whoever fills them in.
     */
    private String latitude;//纬度
    private String longitude;//经度
    /**
     * A single string field, so one photo reference or however many the caller packs into it;
     * nothing here splits it.
     */
    private String beforePicsUrl;//故障图片
    private String emergentType;//故障类型
    private String substationName;//电站名称
    private String remark;//备注
    private String expiredDate;//故障处理时间

    /**
     * All eleven parameters are Strings in the same order as the field declarations, so the
     * compiler cannot catch two arguments given in swapped places, such as latitude and longitude.
     */
    public FaultFeedbackBean(String clientPhone,String clientCompany,String department,String description,String latitude,String longitude,String beforePicsUrl,String emergentType,String substationName,String remark,String expiredDate) {
        this.clientPhone = clientPhone;
        this.clientCompany = clientCompany;
        this.department = department;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.beforePicsUrl = beforePicsUrl;
        this.emergentType = emergentType;
        this.substationName = substationName;
        this.remark = remark;
        this.expiredDate = expiredDate;
    }

    /**
     * The accessors below read and assign the private fields with no validation, so null and empty
     * values pass through unchanged.
     */
    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getClientCompany() {
        return clientCompany;
    }

    public void setClientCompany(String clientCompany) {
        this.clientCompany = clientCompany;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBeforePicsUrl() {
        return beforePicsUrl;
    }

    public void setBeforePicsUrl(String beforePicsUrl) {
        this.beforePicsUrl = beforePicsUrl;
    }

    public String getEmergentType() {
        return emergentType;
    }

    public void setEmergentType(String emergentType) {
        this.emergentType = emergentType;
    }

    public String getSubstationName() {
        return substationName;
    }

    public void setSubstationName(String substationName) {
        this.substationName = substationName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }


    /**
     * Reads the eleven strings in the same order as the field declarations and writeToParcel; both
     * methods must keep that order.
     */
    protected FaultFeedbackBean(Parcel in) {
        clientPhone = in.readString();
        clientCompany = in.readString();
        department = in.readString();
        description = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        beforePicsUrl = in.readString();
        emergentType = in.readString();
        substationName = in.readString();
        remark = in.readString();
        expiredDate = in.readString();
    }

    /**
     * Standard Parcelable factory: createFromParcel defers to the protected Parcel constructor,
     * and newArray sizes the array used for typed lists.
     */
    public static final Creator<FaultFeedbackBean> CREATOR = new Creator<FaultFeedbackBean>() {
        @Override
        public FaultFeedbackBean createFromParcel(Parcel in) {
            return new FaultFeedbackBean(in);
        }

        @Override
        public FaultFeedbackBean[] newArray(int size) {
            return new FaultFeedbackBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: clientPhone, clientCompany, department, description, latitude, longitude,
        // beforePicsUrl, emergentType, substationName, remark, expiredDate.
        dest.writeString(clientPhone);
        dest.writeString(clientCompany);
        dest.writeString(department);
        dest.writeString(description);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(beforePicsUrl);
        dest.writeString(emergentType);
        dest.writeString(substationName);
        dest.writeString(remark);
        dest.writeString(expiredDate);
    }
}
