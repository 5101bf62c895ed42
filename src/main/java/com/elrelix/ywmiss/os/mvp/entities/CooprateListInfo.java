/*
 * Holds one list entry (id, names, product text, an int processState, a list of PartnerProduct
 * items and two remark texts) and copies it through a Parcel in the same order on both sides.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 协作列表信息-bean类
 */
public class CooprateListInfo implements Parcelable {

    public int id;
    public String name;
    public String internalNumber;
    public String productInfo;
    public int processState;
    public List<PartnerProduct> products;
    public String processRemark;
    public String reason;

    /**
     * Leaves products null, not empty, and id and processState 0 until assigned.
     */
    public CooprateListInfo() {
    }


    protected CooprateListInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        internalNumber = in.readString();
        productInfo = in.readString();
        processState = in.readInt();
        // createTypedArrayList rebuilds each item through PartnerProduct.CREATOR. A null list
        // written by writeTypedList comes back null, and an empty one as an empty list.
        products = in.createTypedArrayList(PartnerProduct.CREATOR);
        processRemark = in.readString();
        reason = in.readString();
    }

    public static final Creator<CooprateListInfo> CREATOR = new Creator<CooprateListInfo>() {
        @Override
        public CooprateListInfo createFromParcel(Parcel in) {
            return new CooprateListInfo(in);
        }

        @Override
        public CooprateListInfo[] newArray(int size) {
            return new CooprateListInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(internalNumber);
        dest.writeString(productInfo);
        dest.writeInt(processState);
        dest.writeTypedList(products);
        dest.writeString(processRemark);
        dest.writeString(reason);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
