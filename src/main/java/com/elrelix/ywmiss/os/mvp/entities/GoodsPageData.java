/*
 * Holds one page of a paged goods query: page index and size, total page and element counts, and
 * the goods on this page, parceled in that order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsPageData implements Parcelable {
    public int pageIndex;
    public int pageSize;
    public int totalPages;
    public int totalElements;
    public List<GoodsInfo> data;

    protected GoodsPageData(Parcel in) {
        pageIndex = in.readInt();
        pageSize = in.readInt();
        totalPages = in.readInt();
        totalElements = in.readInt();
        // Rebuilds each element with GoodsInfo.CREATOR, matching writeTypedList below, which
        // writes a count and then each element without its class name, so the creator must be
        // supplied here.
        data = in.createTypedArrayList(GoodsInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        dest.writeInt(totalPages);
        dest.writeInt(totalElements);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsPageData> CREATOR = new Creator<GoodsPageData>() {
        @Override
        public GoodsPageData createFromParcel(Parcel in) {
            return new GoodsPageData(in);
        }

        @Override
        public GoodsPageData[] newArray(int size) {
            return new GoodsPageData[size];
        }
    };
}
