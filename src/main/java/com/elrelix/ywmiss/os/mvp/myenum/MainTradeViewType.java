/*
 * Integer codes for the kinds of trade view items: banner, news, service, function, goods and more
 * goods take 0 to 5, and the final item uses 9999.
 */
package com.elrelix.ywmiss.os.mvp.myenum;

public class MainTradeViewType {
    //厂商轮播项
    public final static int BannerHolder = 0;
    //厂商新闻项
    public final static int NewsHolder = 1;
    //厂商快速通道项
    public final static int ServiceHolder = 2;
    //厂商功能项
    public final static int FunHolder = 3;
    //厂商设备项
    public final static int GoodsHolder = 4;
    public static final int MoreGoodsDataHolder = 5;
    //最后一项
    public final static int LastDataHolder = 9999;
}
