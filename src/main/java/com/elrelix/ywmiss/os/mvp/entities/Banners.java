/*
 * Holds one banner's image URL, id and linked GoodsInfo, with getters and setters over public
 * fields, and passes it through a Parcel. The nested GoodsInfo is written with writeParcelable and
 * read back with readParcelable using GoodsInfo's class loader, so the read and write must stay
 * paired at the third position. toString prints all three fields, calling GoodsInfo's own
 * toString.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Banners implements Parcelable {

    /**
     * imageUrl : http://qiniuyun.xxx.jpg
     * id : 1
     * goodsInfo : 商品
     */

    public String imageUrl;
    public int id;
    public GoodsInfo goodsInfo;

    public Banners() {

    }

    protected Banners(Parcel in) {
        imageUrl = in.readString();
        id = in.readInt();
        // readParcelable returns null when null was written, so a banner without goods comes back
        // with goodsInfo null.
        goodsInfo = in.readParcelable(GoodsInfo.class.getClassLoader());
    }

    public static final Creator<Banners> CREATOR = new Creator<Banners>() {
        @Override
        public Banners createFromParcel(Parcel in) {
            return new Banners(in);
        }

        @Override
        public Banners[] newArray(int size) {
            return new Banners[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeInt(id);
        dest.writeParcelable(goodsInfo, flags);

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Returns the same static CREATOR the platform uses.
     */
    public static Creator<Banners> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        return "Banners{" +
                "imageUrl='" + imageUrl + '\'' +
                ", id=" + id +
                ", goodsInfo=" + goodsInfo +
                '}';
    }
}
