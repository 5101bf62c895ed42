/*
 * Shows one product's details for the id passed in the route. onCreate injects the id, registers
 * for events, shows a loading indicator and asks NewGoodsInfoPresenter to load that id. The
 * InitGoodDetailEvent subscriber hides the indicator and either fills the text fields and pictures
 * or shows the error message. Injection and registration come before initData so the id is set and
 * an event posted afterwards is received.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.NewGoodsInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.GoodsInfoDetail;
import com.elrelix.ywmiss.os.mvp.event.InitGoodDetailEvent;
import com.elrelix.ywmiss.os.mvp.presenter.NewGoodsInfoPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情
 */
@Route(path = "/main/NewGoodsInfoActivity")
public class NewGoodsInfoActivity extends BaseMvpActivity implements NewGoodsInfoContract.View {
    /**
     * Filled from the "id" extra; it stays 0 when the extra is missing, because the current value
     * is the default.
     */
    @Autowired
    int id;

    private ImageView iv_goods_pic;         //商品主图
    private LinearLayout ll_goods_pics;     //详情图片
    private TextView tv_goods_name, tv_goods_price, tv_product_code, tv_material_code, tv_model, tv_unit,
            tv_status, tv_shelf_on_time, tv_shelf_off_time, tv_product_mark, tv_remark, tv_description;
    /**
     * One set of options is shared by the main picture and every detail picture: a placeholder
     * while loading and an error image if loading fails.
     */
    private RequestOptions options;
    private NewGoodsInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("商品详情", R.layout.activity_new_goods_info);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        // The presenter receives this activity as its view.
        presenter = new NewGoodsInfoPresenter(this);
        initView();
        // The indicator is shown before the request, so the hideLoading in the event handler has
        // something to close.
        showLoading(true);
        presenter.initData(id);
    }

    private void initView() {
        iv_goods_pic = (ImageView) findViewById(R.id.iv_goods_pic);
        ll_goods_pics = (LinearLayout) findViewById(R.id.ll_goods_pics);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_product_code = (TextView) findViewById(R.id.tv_product_code);
        tv_material_code = (TextView) findViewById(R.id.tv_material_code);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_shelf_on_time = (TextView) findViewById(R.id.tv_shelf_on_time);
        tv_shelf_off_time = (TextView) findViewById(R.id.tv_shelf_off_time);
        tv_product_mark = (TextView) findViewById(R.id.tv_product_mark);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_description = (TextView) findViewById(R.id.tv_description);
        options = new RequestOptions()
                .placeholder(R.mipmap.goods_default_image)
                .error(R.mipmap.img_loading_error);
    }

    @Subscribe
    public void InitGoodDetailEvent(InitGoodDetailEvent event) {
        hideLoading();
        if (event.isSuccess) {
            showDetail(event.goodsInfoDetail);
        } else {
            ToastHelper.ShowTextShort(this, event.errMsg);
        }
    }

    private void showDetail(GoodsInfoDetail detail) {
        tv_goods_name.setText(detail.name);
        tv_goods_price.setText("￥" + detail.price);
        tv_product_code.setText(detail.productCode);
        tv_material_code.setText(detail.materialCode);
        tv_model.setText(detail.model);
        tv_unit.setText(detail.unit);
        tv_status.setText(detail.status);
        tv_shelf_on_time.setText(detail.shelfOnTime);
        tv_shelf_off_time.setText(detail.shelfOffTime);
        tv_product_mark.setText(detail.productMark);
        tv_remark.setText(detail.remark);
        tv_description.setText(detail.description);
        // Glide.with(this) ties the request to this activity's lifecycle.
        Glide.with(this).load(detail.picsUrl).apply(options).into(iv_goods_pic);

        //详情图片横向排列
        ll_goods_pics.removeAllViews();
        if (detail.picsUrlDetail != null) {
            // Sizes are converted from dp once per call: each thumbnail is a 100 dp square with a
            // 5 dp margin on every side, so it takes 110 dp of row width.
            int size = CommonUtil.dp2px(100, this);
            int margin = CommonUtil.dp2px(5, this);
            for (String picUrl : detail.picsUrlDetail) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                imageView.setLayoutParams(params);
                // Centre-crop fills each square without distorting the picture.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ll_goods_pics.addView(imageView);
                Glide.with(this).load(picUrl).apply(options).into(imageView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events posted after the screen closes from reaching it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
