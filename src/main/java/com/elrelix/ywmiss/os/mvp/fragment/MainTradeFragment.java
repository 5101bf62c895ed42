/*
 * Main trade screen with a four-column grid of trade items fed from the presenter's list, a search
 * field and button that open the product display screen, and a message icon that opens feedback.
 * onCreate sets up the presenter and the EventBus registration. onCreateView shows a loading view,
 * asks the presenter to load data and builds the adapter over the presenter's own list. When
 * InitTradeDataEvent arrives, the loading view is hidden and the adapter refreshed, so the
 * presenter must fill that list in place before posting the event. The screen also shows or hides
 * loading on SubmitLocationEvent and starts location when permission request 200 is granted.
 */
package com.elrelix.ywmiss.os.mvp.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.yw.utillib.CommonUtil;
import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.map.locationUtil;
import com.elrelix.ywmiss.os.mvp.adapter.MainTradeAdapter;
import com.elrelix.ywmiss.os.mvp.base.BaseFragment;
import com.elrelix.ywmiss.os.mvp.contract.MainTradeContract;
import com.elrelix.ywmiss.os.mvp.entities.LastTradeData;
import com.elrelix.ywmiss.os.mvp.event.InitTradeDataEvent;
import com.elrelix.ywmiss.os.mvp.event.SubmitLocationEvent;
import com.elrelix.ywmiss.os.mvp.presenter.MainTradePresenter;
import com.elrelix.ywmiss.os.utils.ActionUtils;
import com.elrelix.ywmiss.os.widget.SearchEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主营贸易Frgment
 */
@SuppressLint("ValidFragment")
public class MainTradeFragment extends BaseFragment  implements MainTradeContract.View,  TextView.OnEditorActionListener, View.OnClickListener, View.OnFocusChangeListener,BaseQuickAdapter.OnItemClickListener{
      private final String TAG = "MainTradeFragment";
      private RecyclerView tradeContent;
      private MainTradePresenter mainTradePresenter;
      private MainTradeAdapter mainTradeAdapter;
      private SearchEditText etSearch;
      private Button btn_search;
      private ImageView iv_message;


    public MainTradeFragment () {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because onCreateView calls initData and initView
        // reads the presenter's list.
        mainTradePresenter = new MainTradePresenter(this);
        // Stays registered for the fragment's whole lifetime. onDestroy removes it.
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = setContentView(inflater, R.layout.fragment_main_trade, null);
        showLoadingView();
        // Loading starts before initView builds the adapter. updateView dereferences
        // mainTradeAdapter, so InitTradeDataEvent must not be delivered before initView has run.
        mainTradePresenter.initData(getContext());
        initView(root);
        return root;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(View view) {
        tradeContent = (RecyclerView) view.findViewById(R.id.rcv_trade_content);
        etSearch =  (SearchEditText)   view.findViewById(R.id.et_search);
        // Gaining focus on the search field acts as a tap: it opens the product search screen at
        // once instead of taking text here.
        etSearch.setOnFocusChangeListener(this);
        btn_search =   (Button) view.findViewById(R.id.btn_search);
        iv_message=(ImageView) view.findViewById(R.id.iv_message);
        btn_search.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        // The adapter shares the presenter's list, so a refresh only needs notifyDataSetChanged.
        mainTradeAdapter = new MainTradeAdapter(getActivity(),mainTradePresenter.getMainTradeDataList());
        GridLayoutManager gridLayoutManager =  new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        tradeContent.setLayoutManager(gridLayoutManager);
        tradeContent.setAdapter(mainTradeAdapter);
        mainTradeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void InitTradeDataEvent(InitTradeDataEvent event){
             hideLoadingView();
             updateView();
    }


    @Override
    public void updateView() {
        mainTradeAdapter.notifyDataSetChanged();
    }
    private  int dp2px(float dpValue ){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId== EditorInfo.IME_ACTION_DONE) {
            searchGoods();
            return  true;
         }
        return  false;
    }
    protected void searchGoods() {
        CommonUtil.closeKeybord(getActivity());
        // Clearing focus lets the next tap on the field regain focus and fire onFocusChange again.
        // Without it, a field that is already focused would not trigger the search.
        etSearch.clearFocus();

        ARouter.getInstance().build("/main/ProductDisplayActivity").navigation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search:
            case R.id.et_search:
                searchGoods();
            break;
            case R.id.iv_message:
                ARouter.getInstance().build("/main/FeedbackActivity").navigation();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.d(TAG,"R.id.ed_search=" + R.id.et_search);
        LogUtils.d(TAG,"v.getId()=" + v.getId());
        LogUtils.d(TAG,"hasFocus=" + hasFocus);
        if (hasFocus) {
            searchGoods();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          int type = adapter.getItemViewType(position);
          // View type 5 marks latest-trade rows, and only those react to a click. The item at that
          // position is cast to LastTradeData, so this type must only be used for LastTradeData
          // entries. Entries with a null uri do nothing.
          if (type == 5){
              //点击最新交易
              LastTradeData data = (LastTradeData) mainTradePresenter.getMainTradeDataList().get(position);
              if (data.uri != null)
                  ActionUtils.launchAction(data.actionType, data.uri, null);
          }

    }
    @Subscribe
    public void returnmodleLocation(SubmitLocationEvent event){
        // Loading shows only when both flags are true. NewMineFragment posts this event when a
        // location fails, before submitting a location and after sign-in, and every other flag
        // combination hides the loading view.
        if (event.getLocationIsSuccess &&  event.isSubmit) {
            showLoadingView();
        }else {
            hideLoadingView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("wdylocat","hjuhjkj");
        // 200 is the request code NewMineFragment.checkPermiss uses when asking for fine location.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, location is started and the loading view stays up until a
                // SubmitLocationEvent hides it.
                locationUtil.getInstance().initLocation(getContext(), 1);
                showLoadingView();
            } else {
                Toast.makeText(getActivity(), "未开启定位权限，请手动到设置去开去权限", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
