/*
 * Holds one budget entry with an integer type, count and total plus remark and amountType text,
 * and copies it through a Parcel. The constructor reads exactly what writeToParcel writes, in the
 * same order, and CREATOR rebuilds instances.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BudgetBean implements Parcelable {
    public int id;
    public int type;
    public int amountCount;
    /**
     * Amounts are plain ints, so fractions cannot be held and values above Integer.MAX_VALUE do
     * not fit.
     */
    public int allAmount;
    public String remark;
    public String amountType;

    protected BudgetBean(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        amountCount = in.readInt();
        allAmount = in.readInt();
        remark = in.readString();
        amountType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(amountCount);
        dest.writeInt(allAmount);
        dest.writeString(remark);
        dest.writeString(amountType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BudgetBean> CREATOR = new Creator<BudgetBean>() {
        @Override
        public BudgetBean createFromParcel(Parcel in) {
            return new BudgetBean(in);
        }

        @Override
        public BudgetBean[] newArray(int size) {
            return new BudgetBean[size];
        }
    };
}
