/*
 * Loads the cooperation list through a model and reflects the outcome in the view. initData shows
 * loading and hands this presenter to the model as its network listener. The model then calls
 * onSuccess or onError, and the view reads the rows through getData.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.CooprateListContract;
import com.elrelix.ywmiss.os.mvp.entities.CooprateListInfo;
import com.elrelix.ywmiss.os.mvp.model.CooprateListModel;

import java.util.List;

public class CooprateListPresenter extends BasePresenter<CooprateListContract.View> implements CooprateListContract.Presenter , CooprateListContract.getNetDataListener {

    private Context  mContext;
    private SharedPreferences login_statue;
    private CooprateListModel cooprateListModel;

    public static final  String TAG = "CooprateListPresenter";

    public CooprateListPresenter(CooprateListContract.View mView) {
        super(mView);
        // The view must be a Context. It is used for the error toast.
        mContext = (Context) mView;
        cooprateListModel = new CooprateListModel();
    }

    @Override
    public void initData() {
        mView.showLoading();
        // Passing this as the listener is what routes the model's result back to onSuccess or
        // onError.
        cooprateListModel.getNetData(this);
    }

    @Override
    public List<CooprateListInfo> getData() {
        return cooprateListModel.getData();
    }

    @Override
    public void onSuccess() {
        // The view is refreshed before the spinner is hidden, and getData then returns the model's
        // loaded list.
        mView.updateView();
        mView.hideLoading();
    }

    /**
     * 数据加载失败
     */
    @Override
    public void onError() {
        ToastHelper.ShowTextShort(mContext, "获取数据出错，请稍后再试！");
        mView.hideLoading();
    }
}
