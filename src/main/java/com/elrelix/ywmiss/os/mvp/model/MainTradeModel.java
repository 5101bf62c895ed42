/*
 * Builds the list of sections shown on the trade home page and refreshes it from the network.
 * initData first adds a function-area section from local data. It then starts two independent
 * requests, one for banner, article and advantage sections and one for goods. Each section enters
 * mainTradeDataList through addOnlyOneTypeData, which replaces an entry of the same item type.
 * After each response the list is sorted by MainTradeData's natural order, and an
 * InitTradeDataEvent is posted so the view rereads the list.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.content.Context;
import android.net.Uri;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.constant.ActionDefine;
import com.elrelix.ywmiss.os.handler.PermissionHandler;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.MainTradeContract;
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfo;
import com.elrelix.ywmiss.os.mvp.entities.GoodsPageData;
import com.elrelix.ywmiss.os.mvp.entities.LastTradeData;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeData;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataBean;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataItem;
import com.elrelix.ywmiss.os.mvp.entities.User;
import com.elrelix.ywmiss.os.mvp.event.InitTradeDataEvent;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;
import com.elrelix.ywmiss.os.net.http.HttpConnect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * model 的实现类
 */

public class MainTradeModel implements MainTradeContract.Model {
    public static final int Goods_Count = 4;
    public static final String TAG = "MainTradeModel";
    //最后的显示数据，没有特定意义
    private static final String lastData = "--我是有底线的--";
    private static final String moreGoodsData = "更多>>";
    /**
     * Live list handed to the presenter. Sections replace one another by item type instead of
     * piling up.
     */
    private List<MainTradeData> mainTradeDataList = new ArrayList<>();
    /**
     * Holds only the goods picked for display from the latest goods response.
     */
    public List<GoodsInfo> goodsInfoList = new ArrayList<>();

    /**
     * 初始化数据，即先给默认数据，然后在这里请求网络数据。
     *
     * @param context
     */
    @Override
    public void initData(Context context) {
        initDefaultValue(context);
        getNetData();
        // Both requests run at once and either may finish first. Each sorts the list and posts its
        // own event, so the view may refresh twice.
        getNetGoods("");
    }

    /**
     * 初始化默认数据，先给一些默认，不至于界面空白
     * MainTradeDataItem 的图片地址给了""
     */
    private void initDefaultValue(Context context) {
        MainTradeDataBean dataBean = new MainTradeDataBean(0, 1);
        MainTradeDataItem item = new MainTradeDataItem();
        item.picsUrl = "";
        dataBean.banner.add(item);
        dataBean.banner.add(item);
        // Adds the function-area section from local data, giving the page content before any
        // response arrives.
        setFunData(context);
    }

    /**
     * 给presenter 提供数据源
     *
     * @return
     */
    @Override
    public List<MainTradeData> getMainTradeDataList() {
        // Returns the live list, not a copy, so later responses change what the caller holds.
        LogUtils.d(TAG, "mainTradeDataList=" + mainTradeDataList.toString());
        return mainTradeDataList;
    }

    /**
     * 网络请求
     */
    public void getNetData() {
        LogUtils.d(TAG, "getNetData==" + HttpConnect.getBaseUrl());
        // The request runs on an IO thread and the callbacks on the Android main thread, so the
        // list edits in onNext happen on the UI thread.
        CommonApiWrapper.getInstance().requestMainTradeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MainTradeDataBean>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "====>getNetGoods.onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the page keeps whatever sections it already has.
                        LogUtils.d(TAG, "====>getNetGoods.onError    e.getMessage==>" + e.getCause());
                    }

                    @Override
                    public void onNext(MainTradeDataBean mainTradeDataBean) {
                        // A null body leaves the existing sections in place and posts no event.
                        if (mainTradeDataBean == null) {
                            return;
                        }
                        /**
                         * banner view
                         */
                        if (mainTradeDataBean.banner != null) {
                            // Each non-null part becomes a fresh bean that replaces the earlier
                            // section of its type. A null part keeps the old section.
                            MainTradeDataBean dataBean = new MainTradeDataBean(0, 1);
                            setAction(mainTradeDataBean.banner);
                            dataBean.banner.addAll(mainTradeDataBean.banner);
                            addOnlyOneTypeData(dataBean);
                        }

                        /**
                         * 文章 grid  view
                         */
                        if (mainTradeDataBean.article != null) {
                            MainTradeDataBean dataBean = new MainTradeDataBean(1, 4);
                            setAction(mainTradeDataBean.article);
                            dataBean.article.addAll(mainTradeDataBean.article);
                            addOnlyOneTypeData(dataBean);
                        }

                        /**
                         * 显示 优势 listview
                         */
                        if (mainTradeDataBean.advantage != null) {
                            MainTradeDataBean dataBean = new MainTradeDataBean(2, 3);
                            setAction(mainTradeDataBean.advantage);
                            dataBean.advantage.addAll(mainTradeDataBean.advantage);
                            addOnlyOneTypeData(dataBean);
                        }

                        // Sorting after the replacements puts each section in its place, whatever
                        // order they were added in.
                        Collections.sort(mainTradeDataList);
                        LogUtils.d(TAG, "onNext.mainTradeDataList==" + mainTradeDataList.toString());

                        EventBus.getDefault().post(new InitTradeDataEvent());
                    }
                });
    }

    /**
     * Marks each item as content that opens the web page route. This edits the response items in
     * place before they are copied into the bean.
     */
    private void setAction(List<MainTradeDataItem> mainTradeDataItems) {
        for (int i = 0; i < mainTradeDataItems.size(); i++) {
            mainTradeDataItems.get(i).actionType = ActionDefine.ActionType.Content;//动作类型是内容显示
            mainTradeDataItems.get(i).uri = Uri.parse("/main/WebActivity");//内容跳转到网页
        }
    }


    /**
     * 网络请求
     */
    public void getNetGoods(String type) {
        // Clears the shown goods right away, before the response arrives. mainTradeDataList keeps
        // its old goods section until getGoodsList replaces it.
        goodsInfoList.clear();
        // Requests page 1 with 20 items of the given type; initData passes an empty type.
        CommonApiWrapper.getInstance().getGoodsList(1, 20, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsPageData>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "====>getNetGoods.onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "====>getNetGoods.onError    e.getMessage==>" + e.getCause());

                    }

                    @Override
                    public void onNext(GoodsPageData goodsPageData) {
                        getGoodsList(goodsPageData);
                    }
                });
    }

    /**
     * 给不同的显示界面添加显示数据，如果存在要显示的界面则删除原有的，并添加新的。
     *
     * @param tradeData
     */
    private void addOnlyOneTypeData(MainTradeData tradeData) {
        // Removes entries whose item type equals the new entry's type, then appends the new entry
        // at the end. Its final position comes from the sort that follows.
        for (int i = 0; i < mainTradeDataList.size(); i++) {
            MainTradeData data = mainTradeDataList.get(i);
            if (data.getItemType() == tradeData.getItemType()) {
                mainTradeDataList.remove(data);
            }
        }
        mainTradeDataList.add(tradeData);
    }

    /**
     * 删除所有的goods 数据，为了给新刷新的数据腾出空间，如果不删除会导致数据界面显示异常。
     */
    private void deleteAllGoodsData() {
        Iterator<MainTradeData> iterator = mainTradeDataList.iterator();
        while (iterator.hasNext()) {
            // Matches item type 4, the same number given as the first argument of the goods bean
            // in setGoodsData.
            if (iterator.next().getItemType() == 4) {
                iterator.remove();
            }
        }
    }

    /**
     * 设置显示的商品信息
     */
    private void getGoodsList(GoodsPageData data) {
        goodsInfoList.clear();
        // Keeps at most Goods_Count items. For example, 20 returned gives 4 and 2 returned gives
        // 2.
        int count = Math.min(Goods_Count, data.data.size());
        for (int i = 0; i < count; i++) {
            GoodsInfo goodsInfo = data.data.get(i);
            // Each kept item gets field type 4 and priority level 6, the same pair given to the
            // goods bean in setGoodsData.
            goodsInfo.setFieldType(4);
            goodsInfo.priorityLevel = 6;
            goodsInfoList.add(goodsInfo);
        }

        setGoodsData();

        // The footer is re-added after each goods response, so it is present once goods arrive.
        setLastTradeData();

        Collections.sort(mainTradeDataList);

        EventBus.getDefault().post(new InitTradeDataEvent());
    }

    /**
     * 设置goods 显示数据
     */
    private void setGoodsData() {
        // The iterator removes type-4 entries without skipping elements, before the new goods bean
        // is added.
        deleteAllGoodsData();//先把原来的goodsList 删除掉，免得有多条
        MainTradeDataBean dataBean = new MainTradeDataBean(4, 6);
        dataBean.goods.addAll(goodsInfoList);
        addOnlyOneTypeData(dataBean);

    }

    /**
     * 设置最后底线的信息
     */
    private void setLastTradeData() {
        LastTradeData last = new LastTradeData(lastData);
        // Priority 9999 and field type 9999 are higher than any other value set in this class,
        // such as 6 for goods.
        last.priorityLevel = 9999;
        last.setFieldType(9999);
        // Going through addOnlyOneTypeData keeps a single footer across repeated goods responses.
        addOnlyOneTypeData(last);
    }

    /**
     * 设置“更多”的显示内容
     */
    private void setMoreGoodsData() {
        // Builds a "more" entry with priority 5 that opens the product display route. It is
        // appended directly, without replacing an existing entry.
        LastTradeData last = new LastTradeData(moreGoodsData);
        last.priorityLevel = 5;
        last.actionType = ActionDefine.ActionType.Content;
        last.uri = Uri.parse("/main/ProductDisplayActivity");
        last.setFieldType(5);
        mainTradeDataList.add(last);
    }

    /**
     * 设置首页功能区域数据
     */
    private void setFunData(Context context) {
        User user = UserUtils.getUser(context);
        //添加首页功能（morefun）区显示的数据
        MainTradeDataBean dataBean = new MainTradeDataBean(3, 2);
        /**
         * 这里我们一定还要写死个值，防止user 为空页面会空白。
         */
        if (user == null) {
            // With no saved user, role id 3 picks the function area so the page is not blank;
            // otherwise the user's role id picks it.
            dataBean.morefun.addAll(PermissionHandler.getInstance().initHomePageFunArea(3));
        } else {
            dataBean.morefun.addAll(PermissionHandler.getInstance().initHomePageFunArea(UserUtils.getUser(context).roles.id));
        }
        addOnlyOneTypeData(dataBean);
    }

}
