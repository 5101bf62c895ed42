/*
 * Builds the main trade screen as one multi-type list whose rows are a banner, news, services, a
 * function menu, goods and two message rows, chosen by each MainTradeData's item type. The
 * constructor maps each type number to a layout. convert casts the item by that same number to
 * MainTradeDataBean or LastTradeData and fills the row, giving each list-bearing row its own
 * nested RecyclerView and adapter. Taps in the nested lists launch actions through ActionUtils,
 * ARouter routes or activity intents. onAttachedToRecyclerView needs the host RecyclerView to use
 * a GridLayoutManager and makes every row span ColumnNum columns.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cecc.militch.widget.bannerholder.BannerClickListener;
import cecc.militch.widget.bannerholder.BannerHolderView;
import cecc.militch.widget.bannerholder.HolderAttr;
import cecc.militch.widget.bannerholder.ImageViewBannerLoader;
import cecc.militch.widget.bannerholder.loader.SimpleImageLoader;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.application.AppApplication;
import com.elrelix.ywmiss.os.constant.ActionDefine;
import com.elrelix.ywmiss.os.mvp.avtivity.PositioningPunchInActivity;
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfo;
import com.elrelix.ywmiss.os.mvp.entities.LastTradeData;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeData;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataBean;
import com.elrelix.ywmiss.os.mvp.entities.MainTradeDataItem;
import com.elrelix.ywmiss.os.mvp.utils.UserUtils;
import com.elrelix.ywmiss.os.shopcar.GoodsInfoActivity;
import com.elrelix.ywmiss.os.utils.ActionUtils;
import com.elrelix.ywmiss.os.widget.RoundAngleImageView;
import com.elrelix.ywmiss.os.widget.SpaceItemDecorationToProduct;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.List;

public class MainTradeAdapter extends BaseMultiItemQuickAdapter<MainTradeData, BaseViewHolder> {

    private Context context;
    /**
     * The span size every row claims in the host grid; the lookup returns it for every view type,
     * so with a host span count of 4 each row fills the full width.
     */
    public static final int ColumnNum = 4;//一行至少要展示的列数

    public MainTradeAdapter(Context ctx, List<MainTradeData> data) {
        super(data);
        context = ctx;
        // These type numbers must match what getItemType returns on each item and the case labels
        // in convert, which casts the item according to the same number.
        addItemType(0, R.layout.item_main_trade_banner); // 设置item布局
        addItemType(3, R.layout.item_main_trade_fun);
        addItemType(2, R.layout.item_main_trade_service);
        addItemType(1, R.layout.item_main_trade_news);
        addItemType(5, R.layout.item_main_trade_moredata);
        addItemType(4, R.layout.item_main_trade_goods);
        addItemType(9999, R.layout.item_main_trade_lastdata);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainTradeData item) {
        // Items of types 0 to 4 must be MainTradeDataBean and items of types 5 and 9999 must be
        // LastTradeData, or the cast throws ClassCastException; any other type falls to default
        // and binds nothing.
        switch (helper.getItemViewType()) {
            case 0://设置横幅
                final MainTradeDataBean mainTradeDataBean = (MainTradeDataBean) item;
                BannerHolderView bannerView = helper.getView(R.id.banner_holder);
                setBanner(mainTradeDataBean, bannerView);
                break;
            case 1://设置新闻

                final MainTradeDataBean newsDataBean = (MainTradeDataBean) item;
                RecyclerView rcvNews = helper.getView(R.id.rcv_trade_news);
                // A single-column vertical grid, so news articles stack one per line.
                GridLayoutManager newsManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                rcvNews.setLayoutManager(newsManager);

                MainTradeNewsAdapter newsAdapter = new MainTradeNewsAdapter(R.layout.item_main_trade_news_item, newsDataBean.article, context);
                rcvNews.setAdapter(newsAdapter);
                // The click position indexes the same article list handed to the nested adapter.
                // Articles with a null uri are ignored, and targetUrl travels in the bundle under
                // "url".
                newsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MainTradeDataItem newsItem = newsDataBean.article.get(position);
                        if (newsItem.uri != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", newsItem.targetUrl);
                            ActionUtils.launchAction(newsItem.actionType, newsItem.uri, bundle);
                        }
                    }
                });

                break;
            case 2: //设置服务

                final MainTradeDataBean serviceDataBean = (MainTradeDataBean) item;
                RecyclerView rcvService = helper.getView(R.id.rcv_trade_service);
                // Three columns, so advantage entries flow three per line; for example, six
                // entries fill two lines.
                GridLayoutManager serviceManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                rcvService.setLayoutManager(serviceManager);

                MainTradeServiceAdapter serviceAdapter = new MainTradeServiceAdapter(R.layout.item_main_trade_service_item, serviceDataBean.advantage, context);
                rcvService.setAdapter(serviceAdapter);
                // The same rule as for news: launch only when uri is set, passing targetUrl as
                // "url".
                serviceAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MainTradeDataItem serviceItem = serviceDataBean.advantage.get(position);
                        if (serviceItem.uri != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", serviceItem.targetUrl);
                            ActionUtils.launchAction(serviceItem.actionType, serviceItem.uri, bundle);
                        }
                    }
                });

                break;
            case 3: //设置更多菜单展示
                final MainTradeDataBean funDataBean = (MainTradeDataBean) item;
                RecyclerView rcvFun = helper.getView(R.id.rcv_trade_fun);
                Log.i("wdyceshi", new Gson().toJson(funDataBean.morefun));
                /**参数1：每行显示的item数量，参数2：滑动方向*/
                GridLayoutManager funManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                // With four columns, eight morefun entries make two rows.
                rcvFun.setLayoutManager(funManager);
                MainTradeFunAdapter funAdapter = new MainTradeFunAdapter(R.layout.item_main_trade_fun_item, funDataBean.morefun);
                funAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MainTradeDataItem funItem = funDataBean.morefun.get(position);
                        // Content items launch with their own bundle only when uri is set. Titles
                        // containing 意见 or 个人 first require a logged-in user and otherwise route
                        // to /main/newlogin. Function items go through a location permission
                        // check, whatever their uri, and other action types do nothing.
                        if (funItem.actionType == ActionDefine.ActionType.Content && funItem.uri != null) {
                            if (funItem.title.contains("意见")||funItem.title.contains("个人")) {
                                if (UserUtils.getUser(AppApplication.getContext()) == null) {
                                    ARouter.getInstance().build("/main/newlogin").navigation();
                                } else {
                                    ActionUtils.launchAction(funItem.actionType, funItem.uri, funItem.bundle);
                                }
                            } else {
                                ActionUtils.launchAction(funItem.actionType, funItem.uri, funItem.bundle);
                            }
                        } else if (funItem.actionType == ActionDefine.ActionType.Function) {
                            // 要执行的功能
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // context must be an Activity for this cast, because the
                                // permission request with code 200 is made through it. This branch
                                // only asks for the permission and does not open
                                // PositioningPunchInActivity.
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                            } else {
                                context.startActivity(new Intent(context, PositioningPunchInActivity.class));
                            }
                        }
                    }
                });

                rcvFun.setAdapter(funAdapter);
                break;

            case 4: //商品展示
                MainTradeDataBean data = (MainTradeDataBean) item;
                RecyclerView rcvProduct = helper.getView(R.id.rcv_trade_goods);
                GridLayoutManager productManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                rcvProduct.setLayoutManager(productManager);
                ProductDisplayAdapter productAdapter = new ProductDisplayAdapter(context, R.layout.item_main_trade_goods_item, data.goods);
                // The tag marks that this RecyclerView already carries the spacing decoration, so
                // a recycled goods row gets the 10dp gap added once instead of stacking another
                // decoration on each rebind.
                if (rcvProduct.getTag(R.id.rcv_trade_goods) == null) {
                    rcvProduct.addItemDecoration(new SpaceItemDecorationToProduct(CommonUtil.dp2px(10, context)));
                    rcvProduct.setTag(R.id.rcv_trade_goods, Boolean.TRUE);
                }
                rcvProduct.setAdapter(productAdapter);

                TextView tvMoreProduct = helper.getView(R.id.tv_more_goods);
                // The more-goods link opens the full product display route whatever goods this row
                // shows.
                tvMoreProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build("/main/ProductDisplayActivity").navigation();
                    }
                });
                break;
            case 5:
                // Both message rows, type 5 and type 9999, only display the message text of a
                // LastTradeData.
                LastTradeData moreData = (LastTradeData) item;
                TextView tvMoreData = helper.getView(R.id.tv_moredata);
                tvMoreData.setText(moreData.message);
                break;
            case 9999:
                LastTradeData lastData = (LastTradeData) item;
                TextView tvLastData = helper.getView(R.id.tv_lastdata);
                tvLastData.setText(lastData.message);
                break;
            default:
                break;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Throws ClassCastException if the host uses another kind of layout manager, and a
        // NullPointerException if no layout manager is set before the adapter is attached.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every branch returns ColumnNum, so the view type looked up here does not change
                // the span.
                int viewType = getItem(position).getItemType();
                switch (viewType) {
                    case 1:
                        return ColumnNum;
                    case 2:
                        return ColumnNum;
                    default:
                        return ColumnNum;
                }
            }
        });
    }

    /**
     * 轮播图
     */
    private void setBanner(final MainTradeDataBean mainTradeDataBean, BannerHolderView bannerView) {
        // Builds the banner configuration from the bean's banner list with auto looping, a looper
        // time of 1000 and a switch duration of 2000, then binds it to the view and starts it.
        HolderAttr.builder()
                .setBanners(mainTradeDataBean.banner)
                .setAutoLooper(true)
                .setLooperTime(1000)
                .setSwitchDuration(2000)
                .setBannerClickListener(new BannerClickListener() {
                    @Override
                    public void onBannerClick(int position) {
                        // Negative positions are ignored, and the rest are reduced modulo the
                        // banner count so a looping position maps back onto the list; for example,
                        // position 7 with 3 banners opens banner 1.
                        if (position < 0) return;
                        position = position % mainTradeDataBean.banner.size();
                        MainTradeDataItem bannerItem = mainTradeDataBean.banner.get(position);
                        if (bannerItem.uri != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", bannerItem.targetUrl);
                            ActionUtils.launchAction(bannerItem.actionType, bannerItem.uri, bundle);
                        }
                    }
                })
                .setBannerLoader(new ImageViewBannerLoader() {
                    @Override
                    public void loadImage(Context context, Object path, ImageView imageView) {
                        // The loader receives each banner entry itself as path, so this cast
                        // relies on setBanners having been given MainTradeDataItem objects. An
                        // empty picsUrl leaves the view without an image.
                        MainTradeDataItem bannerItem = (MainTradeDataItem) path;
                        if (StringUtil.isEmpty(bannerItem.picsUrl)) return;
                        SimpleImageLoader.getInstence().loadImage(bannerItem.picsUrl, imageView);
                    }

                    @Override
                    public ImageView createView(Context context) {
                        // Banner pages are RoundAngleImageView instances rather than plain
                        // ImageViews.
                        RoundAngleImageView imageView = new RoundAngleImageView(context, 10, true, true, true, true);
                        return imageView;
                    }
                })
                .builder(bannerView)
                .start();
    }

    /**
     * Opens GoodsInfoActivity with the goods picture URL, price, name and description packed into
     * a Bundle stored under the extra key "bundle".
     */
    private void goToGoodsInfo(GoodsInfo goods) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("picsUrl", goods.picsUrl);
        bundle.putString("price", goods.price);
        bundle.putString("goodName", goods.name);
        bundle.putString("description", goods.description);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
}
