/*
 * Carries a project budget summary (audit fields, team and leader, contract amounts, margin
 * figures, planned dates and several tax values) and copies it through a Parcel. The Parcel
 * constructor and writeToParcel mix int, string, byte and double calls. Each read must use the
 * same call type at the same position as its write, because a readDouble where a string was
 * written misreads every later field. CREATOR is the entry point the platform uses to rebuild it.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BudgetTableBean implements Parcelable {
    public int id;
    public String createdBy;
    public String createdTime;
    public String updatedBy;
    public String updatedTime;
    /**
     * This flag travels as a single byte, 1 for true and 0 for false, and any nonzero byte reads
     * back as true.
     */
    public boolean del;
    public String stationAmount;
    public String implementTeam;
    public String teamLeader;
    /**
     * Contract amounts are kept as strings, unlike the double margin and tax figures, so they are
     * parceled with writeString and never parsed here.
     */
    public String contractAmountTax;
    public String contractAmount;
    public double grossMarginIndicator;
    public double grossMargin;
    public String projectNumber;
    public String projectName;
    public String planBeginTime;
    public String planEndTime;
    public double materialTax;
    public double complementaryMaterialTax;
    public double artificialTax;
    public double outsourcingTax;
    public double otherTax;

    protected BudgetTableBean(Parcel in) {
        id = in.readInt();
        createdBy = in.readString();
        createdTime = in.readString();
        updatedBy = in.readString();
        updatedTime = in.readString();
        del = in.readByte() != 0;
        stationAmount = in.readString();
        implementTeam = in.readString();
        teamLeader = in.readString();
        contractAmountTax = in.readString();
        contractAmount = in.readString();
        grossMarginIndicator = in.readDouble();
        grossMargin = in.readDouble();
        projectNumber = in.readString();
        projectName = in.readString();
        planBeginTime = in.readString();
        planEndTime = in.readString();
        // The five tax values follow the plan dates in the Parcel, so a new field must be added at
        // the same position in both methods.
        materialTax = in.readDouble();
        complementaryMaterialTax = in.readDouble();
        artificialTax = in.readDouble();
        outsourcingTax = in.readDouble();
        otherTax = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(createdBy);
        dest.writeString(createdTime);
        dest.writeString(updatedBy);
        dest.writeString(updatedTime);
        dest.writeByte((byte) (del ? 1 : 0));
        dest.writeString(stationAmount);
        dest.writeString(implementTeam);
        dest.writeString(teamLeader);
        dest.writeString(contractAmountTax);
        dest.writeString(contractAmount);
        dest.writeDouble(grossMarginIndicator);
        dest.writeDouble(grossMargin);
        dest.writeString(projectNumber);
        dest.writeString(projectName);
        dest.writeString(planBeginTime);
        dest.writeString(planEndTime);
        dest.writeDouble(materialTax);
        dest.writeDouble(complementaryMaterialTax);
        dest.writeDouble(artificialTax);
        dest.writeDouble(outsourcingTax);
        dest.writeDouble(otherTax);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BudgetTableBean> CREATOR = new Creator<BudgetTableBean>() {
        @Override
        public BudgetTableBean createFromParcel(Parcel in) {
            return new BudgetTableBean(in);
        }

        @Override
        public BudgetTableBean[] newArray(int size) {
            return new BudgetTableBean[size];
        }
    };
}
