/*
 * Shows the detail page for one product: it reads the name, description, price and picture URL
 * from the Bundle stored under "bundle" in the launching intent, fills the text views and loads
 * the picture through GetImageByUrl. Both the title-bar back button and the hardware back key
 * leave the page through the shared getBack listener. That listener runs the normal back handling
 * and then finishes the activity. The add-to-cart button is hidden.
 */
package com.elrelix.ywmiss.os.shopcar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.net.utils.GetImageByUrl;
import com.elrelix.ywmiss.os.utils.StatusBarUtils;

public class GoodsInfoActivity extends BaseMvpActivity {
    private ImageButton back_title;
    private TextView tv_title;
    private TextView good_name, good_describ, good_price;
    private Button btn_addshopcar;
    private SharedPreferences userInfo;

    private String picsUrl, description,  price, goodName; // 商品图片路径、介绍、价格、名字
    private ImageView good_pic;


    /**
     * Shared exit path: the title-bar button uses it directly, and onKeyDown reaches it through
     * performClick.
     */
    View.OnClickListener getBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoodsInfoActivity.this.onBackPressed();
            GoodsInfoActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("商品详情", R.layout.activity_goods_info);
        // 状态栏颜色
        StatusBarUtils.setStatusBarColor(GoodsInfoActivity.this, ContextCompat.getColor(GoodsInfoActivity.this, R.color.cecc_orange), true);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("商品详情");
        back_title = (ImageButton) findViewById(R.id.back_title);
        back_title.setImageDrawable(getResources().getDrawable(R.drawable.back));
        back_title.setOnClickListener(getBack);
        // 获取intent携带信息
        Intent intent = getIntent();
        // The caller must put a Bundle under the key "bundle"; without it, bundle is null and the
        // getString calls below throw NullPointerException.
        Bundle bundle = intent.getBundleExtra("bundle");
        userInfo = getSharedPreferences("user", MODE_PRIVATE);
        // 获取提交的信息
        picsUrl = bundle.getString("picsUrl");
        description = bundle.getString("description");
        price = bundle.getString("price");
        goodName = bundle.getString("goodName");

        good_price = (TextView) findViewById(R.id.good_price);
        // The string concatenation turns a missing price into the text "￥null" rather than
        // failing, for example a price of "12.5" shows as "￥12.5".
        good_price.setText("￥"+price);
        good_name = (TextView) findViewById(R.id.good_name);
        good_name.setText(goodName);
        good_describ = (TextView) findViewById(R.id.good_describ);
        good_describ.setText(description);


        good_pic = (ImageView)findViewById(R.id.good_pic);
        // The view may show nothing until the picture arrives.
        new GetImageByUrl().setImage(good_pic, picsUrl);

        btn_addshopcar = (Button) findViewById(R.id.btn_addshopcar);
        btn_addshopcar.setVisibility(View.GONE);
        btn_addshopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });



    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super.onKeyDown never sees it. Leaving the page
        // then depends only on the getBack listener.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("测试", "点击系统回退键");
            // performClick needs back_title, which is assigned in onCreate.
            back_title.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Delegates to the default behaviour, which getBack calls before finish().
        super.onBackPressed();
    }
}
