/*
 * Shows products in a two-column grid and lets the user search them by name, from either the
 * keyboard's search action or the search button. The presenter owns the product list, and the
 * adapter is built on that same list. An InitProdectDisplayDataEvent received over EventBus either
 * redraws the grid or shows the error message. The activity registers on EventBus in onCreate
 * before asking the presenter to load data, and unregisters in onDestroy.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ProductDisplayAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.ProductDisplayContract;
import com.elrelix.ywmiss.os.mvp.event.InitProdectDisplayDataEvent;
import com.elrelix.ywmiss.os.mvp.presenter.ProductDisplayPresenter;
import com.elrelix.ywmiss.os.widget.SearchEditText;
import com.elrelix.ywmiss.os.widget.SpaceItemDecorationToProduct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/ProductDisplayActivity")
public class ProductDisplayActivity extends BaseMvpActivity implements ProductDisplayContract.View, TextView.OnEditorActionListener, View.OnClickListener{
    private RecyclerView productContent;
    private SearchEditText etSearch;
    private Button btn_search;
    private ProductDisplayAdapter adapter;


    private ProductDisplayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViews(R.layout.activity_product_display);
        EventBus.getDefault().register(this);
        hideTop();
        presenter = new ProductDisplayPresenter(this);
        presenter.initData();
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        productContent = findViewById(R.id.rcv_trade_content);
        productContent.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        // The adapter is handed the presenter's list object itself. The event handler below only
        // calls notifyDataSetChanged, so new results appear only if the presenter fills or changes
        // that same list before the event arrives.
        adapter = new ProductDisplayAdapter(this, R.layout.item_main_trade_goods_item, presenter.getMainTradeDataList());
        // The 10 dp gap is converted to pixels for the screen density before it reaches the
        // decoration.
        productContent.addItemDecoration(new SpaceItemDecorationToProduct(CommonUtil.dp2px(10, this)));
        productContent.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                searchGoods();
                break;
            case R.id.back:
                finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for any other action lets the text
        // view handle it as usual.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            searchGoods();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * This handler uses the default thread mode, so it runs on the thread that posts the event.
     * Because it touches views, the event has to be posted from the main thread. The loading
     * indicator is hidden on both outcomes.
     */
    @Subscribe
    public void InitProdectDisplayDataEvent(InitProdectDisplayDataEvent event) {
            hideLoading();
            if (event.isSuccess){
                adapter.notifyDataSetChanged();
            }else {
                ToastHelper.ShowTextShort(this, event.errMsg);
            }
    }

    /**
     * The keyboard is closed before the query is sent. The text goes to the presenter as typed,
     * including an empty string, and any filtering of it is left to the presenter.
     */
    protected void searchGoods(){
        CommonUtil.closeKeybord(this);
        String goodsName = etSearch.getText().toString();
        presenter.searchGoods(goodsName);
    }
}
