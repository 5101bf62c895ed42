/*
 * Carries the full record of one goods item as public fields, mostly strings including price and
 * shelf times, plus a list of detail picture URLs. It extends MainTradeData so it can sit in the
 * same multi-type list as other rows. As a Parcelable it passes between Android components:
 * writeToParcel and the Parcel constructor move the fields in one fixed order, and CREATOR links
 * the two.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsInfoDetail extends MainTradeData implements Parcelable {
    public int id;
    public String productCode;
    public String materialCode;
    public String model;
    public String name;
    public String description;
    public String unit;
    public String price;
    public String picsUrl;
    public String status;
    public String shelfOnTime;

    public String shelfOffTime;
    public String productMark;
    public String remark;
    public List<String> picsUrlDetail;

    public GoodsInfoDetail() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a Parcel has no field
     * names, so adding or reordering a field on only one side shifts every later value into the
     * wrong field instead of failing.
     */
    protected GoodsInfoDetail(Parcel in) {
        id = in.readInt();
        productCode = in.readString();
        materialCode = in.readString();
        model = in.readString();
        name = in.readString();
        description = in.readString();
        unit = in.readString();
        price = in.readString();
        picsUrl = in.readString();
        status = in.readString();
        shelfOnTime = in.readString();
        shelfOffTime = in.readString();
        productMark = in.readString();
        remark = in.readString();
        // createStringArrayList pairs with writeStringList below; a list written as null comes
        // back null, and an empty one comes back as an empty ArrayList.
        picsUrlDetail = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(productCode);
        dest.writeString(materialCode);
        dest.writeString(model);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(unit);
        dest.writeString(price);
        dest.writeString(picsUrl);
        dest.writeString(status);
        dest.writeString(shelfOnTime);
        dest.writeString(shelfOffTime);
        dest.writeString(productMark);
        dest.writeString(remark);
        dest.writeStringList(picsUrlDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsInfoDetail> CREATOR = new Creator<GoodsInfoDetail>() {
        @Override
        public GoodsInfoDetail createFromParcel(Parcel in) {
            return new GoodsInfoDetail(in);
        }

        @Override
        public GoodsInfoDetail[] newArray(int size) {
            return new GoodsInfoDetail[size];
        }
    };

    @Override
    public String toString() {
        return "GoodsInfo{id=" + id + ", productCode='" + productCode + "', materialCode='" + materialCode + "', model='" + model + "', name='" + name + "', description='" + description + "', unit='" + unit + "', price='" + price + "', picsUrl='" + picsUrl + "', status='" + status + "', shelfOnTime='" + shelfOnTime + "', shelfOffTime='" + shelfOffTime + "', productMark='" + productMark + "', remark='" + remark + "'}";
    }
}
