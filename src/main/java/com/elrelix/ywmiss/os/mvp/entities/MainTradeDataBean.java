/*
 * Holds the home-screen data as five lists: carousel, article, advertisement and extra-feature
 * items, plus goods. Both public constructors start every list empty. Parcelable support writes
 * two superclass ints and then the five lists in a fixed order. The Parcel constructor reads them
 * back in that same order.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页数据
 */

public class MainTradeDataBean extends MainTradeData implements Parcelable {
    // 首页轮播
    public List<MainTradeDataItem> banner;
    // 首页列表
    public List<MainTradeDataItem> article;
    // 首页广告
    public List<MainTradeDataItem> advantage;
    // 更多功能
    public List<MainTradeDataItem> morefun;

    // 商品数据
    public List<GoodsInfo> goods;

    /**
     * init runs after super so the lists start empty instead of null.
     */
    public MainTradeDataBean() {
        super();
        init();
    }

    public MainTradeDataBean(int fieldType, int priorityLevel) {
        super(fieldType, priorityLevel);
        init();
    }

    private void init() {
        banner = new ArrayList<>();
        article = new ArrayList<>();
        advantage = new ArrayList<>();
        morefun = new ArrayList<>();
        goods = new ArrayList<>();
    }

    /**
     * Reads in exactly the order writeToParcel writes. The first two ints go to the superclass
     * constructor as its type and priority, so reordering either side corrupts every later field.
     */
    protected MainTradeDataBean(Parcel in) {
        super(in.readInt(), in.readInt());
        banner = in.createTypedArrayList(MainTradeDataItem.CREATOR);
        article = in.createTypedArrayList(MainTradeDataItem.CREATOR);
        advantage = in.createTypedArrayList(MainTradeDataItem.CREATOR);
        morefun = in.createTypedArrayList(MainTradeDataItem.CREATOR);
        goods = in.createTypedArrayList(GoodsInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These two ints are written first because the Parcel constructor must pass them to super
        // before reading anything else.
        dest.writeInt(getItemType());
        dest.writeInt(priorityLevel);
        dest.writeTypedList(banner);
        dest.writeTypedList(article);
        dest.writeTypedList(advantage);
        dest.writeTypedList(morefun);
        dest.writeTypedList(goods);
    }

    @Override
    public String toString() {
        // Only the five lists are printed, not the type or priority.
        return "MainTradeDataBean{" +
                "banner=" + banner +
                ", article=" + article +
                ", advantage=" + advantage +
                ", morefun=" + morefun +
                ", goods=" + goods +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MainTradeDataBean> CREATOR = new Creator<MainTradeDataBean>() {
        @Override
        public MainTradeDataBean createFromParcel(Parcel in) {
            return new MainTradeDataBean(in);
        }

        @Override
        public MainTradeDataBean[] newArray(int size) {
            return new MainTradeDataBean[size];
        }
    };
}
