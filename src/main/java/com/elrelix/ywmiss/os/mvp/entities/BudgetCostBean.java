/*
 * Describes one cost line: a material code, product name, model, unit, quantity and unit price. It
 * copies these through a Parcel whose read order in the constructor mirrors writeToParcel field
 * for field.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BudgetCostBean implements Parcelable {
    public int id;
    public int type;
    public String materialCode;
    public String productName;
    public String model;
    public String unit;
    public int number;
    /**
     * number and unitPrice are ints, so a product of the two can overflow. For example 50000 times
     * 50000 is 2.5 billion, above 2147483647.
     */
    public int unitPrice;
    public String remark;

    protected BudgetCostBean(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        materialCode = in.readString();
        productName = in.readString();
        model = in.readString();
        unit = in.readString();
        number = in.readInt();
        unitPrice = in.readInt();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(materialCode);
        dest.writeString(productName);
        dest.writeString(model);
        dest.writeString(unit);
        dest.writeInt(number);
        dest.writeInt(unitPrice);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BudgetCostBean> CREATOR = new Creator<BudgetCostBean>() {
        @Override
        public BudgetCostBean createFromParcel(Parcel in) {
            return new BudgetCostBean(in);
        }

        @Override
        public BudgetCostBean[] newArray(int size) {
            return new BudgetCostBean[size];
        }
    };
}
