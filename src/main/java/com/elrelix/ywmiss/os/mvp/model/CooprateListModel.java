/*
 * Loads the cooperation list into a list the model owns for its whole lifetime and reports the
 * outcome to a callback listener instead of EventBus. The list is emptied when each request starts
 * and filled when the response arrives, so getData always returns the same object while its
 * contents change.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.CooprateListContract;
import com.elrelix.ywmiss.os.mvp.entities.CooprateListInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CooprateListModel implements CooprateListContract.Model {

    private List<CooprateListInfo> mCooprateListInfos = new ArrayList<>();

    @Override
    public List<CooprateListInfo> getData() {
        return mCooprateListInfos;
    }

    @Override
    public void getNetData(final CooprateListContract.getNetDataListener listener) {
        // Cleared before the request, so after a failure the list is empty and the listener's
        // onError sees no old entries.
        mCooprateListInfos.clear();
        CommonApiWrapper.getInstance().getCooprateList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CooprateListInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null listener is allowed; on success the data is still stored for
                        // getData.
                        if(listener!=null) listener.onError();
                    }

                    @Override
                    public void onNext(List<CooprateListInfo> cooprateListInfos) {
                        mCooprateListInfos.addAll(cooprateListInfos);
                        if(listener!=null) listener.onSuccess();
                    }
                });
    }
}
