/*
 * Product list screen with a two-column grid over the presenter's product list and a search field
 * and button that send the typed keyword to ProductListPresenter. Results come back as
 * InitProdectDisplayDataEvent. On success the adapter is refreshed; on failure the event's error
 * text is shown. EventBus is registered in onCreateView and removed in onDestroy.
 */
package com.elrelix.ywmiss.os.mvp.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.ProductDisplayAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseFragment;
import com.elrelix.ywmiss.os.mvp.contract.ProductListContract;
import com.elrelix.ywmiss.os.mvp.event.InitProdectDisplayDataEvent;
import com.elrelix.ywmiss.os.mvp.presenter.ProductListPresenter;
import com.elrelix.ywmiss.os.widget.SearchEditText;
import com.elrelix.ywmiss.os.widget.SpaceItemDecorationToProduct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductListFragment extends BaseFragment implements ProductListContract.View, TextView.OnEditorActionListener, View.OnClickListener {
    private ProductListPresenter presenter;
    private SearchEditText etSearch;
    private RecyclerView productContent;
    private ProductDisplayAdapter adapter;
    private Button btn_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = setContentView(inflater, R.layout.fragment_myproduct, null);
        // Guarded because onCreateView can run again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new ProductListPresenter(this);
        // initData runs before the adapter is created, but the event handler calls
        // adapter.notifyDataSetChanged. The result event must therefore arrive after onCreateView
        // returns.
        presenter.initData();
        etSearch = (SearchEditText) root.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        btn_search = (Button) root.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        productContent = (RecyclerView) root.findViewById(R.id.rcv_trade_content);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        productContent.setLayoutManager(layoutManager);
        // The adapter holds the presenter's list, so the presenter must update that list in place
        // for notifyDataSetChanged to show the results.
        adapter = new ProductDisplayAdapter(getContext(), R.layout.item_main_trade_goods_item, presenter.getMainTradeDataList());
        // Converts 10 dp to pixels for the spacing between grid cells.
        productContent.addItemDecoration(new SpaceItemDecorationToProduct(CommonUtil.dp2px(10, getContext())));
        productContent.setAdapter(adapter);
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_search:
                searchGoods();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search. Other actions return false so default
        // handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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

    @Subscribe
    public void InitProdectDisplayDataEvent(InitProdectDisplayDataEvent event) {
        // Hidden on success and on failure alike.
        hideLoadingView();
        if (event.isSuccess) {
            adapter.notifyDataSetChanged();
        } else {
            ToastHelper.ShowTextShort(getContext(), event.errMsg);
        }
    }

    protected void searchGoods() {
        CommonUtil.closeKeybord(getActivity());
        // The keyword is passed exactly as typed, including an empty string.
        String keyword = etSearch.getText().toString();
        presenter.searchGoods(keyword);
    }
}
