/*
 * Carries one product line (id, name, quantity and total) as a Parcelable so it can be passed
 * between Android components; the constructor reads the values back in the order writeToParcel
 * writes them: int, string, int, int.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerProduct implements Parcelable {
    public int id;                      // 产品主键
    public String productName;          // 产品名称
    public int quantity;                // 数量
    /**
     * This is an int, so it cannot hold a fractional amount.
     */
    public int total;                   // 合计(元)

    /**
     * Restores the fields in write order; reordering one side without the other would put values
     * into the wrong fields.
     */
    protected PartnerProduct(Parcel in) {
        id = in.readInt();
        productName = in.readString();
        quantity = in.readInt();
        total = in.readInt();
    }

    public static final Creator<PartnerProduct> CREATOR = new Creator<PartnerProduct>() {
        @Override
        public PartnerProduct createFromParcel(Parcel in) {
            return new PartnerProduct(in);
        }

        @Override
        public PartnerProduct[] newArray(int size) {
            return new PartnerProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(productName);
        dest.writeInt(quantity);
        dest.writeInt(total);
    }
}
