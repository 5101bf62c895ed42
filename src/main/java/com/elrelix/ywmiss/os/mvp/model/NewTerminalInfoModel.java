/*
 * Keeps the state behind a terminal info form: a photo list that starts with one add-image
 * placeholder, the terminal type choices taken from BusinessConstant.TerminalType, and two patrol
 * result choices. initData builds all three. Only when adminFuncFlag is set does it also start a
 * background request for the terminal's details. That request stores nothing in the model; its
 * outcome reaches subscribers as an InitTerminalDetailEvent posted on the default EventBus. The
 * getters hand out the live lists, so changes a caller makes change the model.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.constant.BusinessConstant;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.NewTerminalInfoContract;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.mvp.entities.TerminalDetail;
import com.elrelix.ywmiss.os.mvp.event.InitTerminalDetailEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewTerminalInfoModel implements NewTerminalInfoContract.Model {

    private List<ContractPhotoBean> photoBeanList = new ArrayList<>();
    private List<String> terminalTypeOptionList = new ArrayList<>();
    private List<String> patrolReulstOptionList = new ArrayList<>();

    /**
     * Photo limit of 2 that nothing in this class reads, so addPhoto itself accepts any number of
     * photos.
     */
    public int maxPhotoNum = 2;

    @Override
    public void initData(String terminalId, String patrolTaskId, boolean adminFuncFlag) {
        addDefaultPhoto();
        initTypeOption();
        initReulstOption();
        // Only this path starts the network fetch; without adminFuncFlag no
        // InitTerminalDetailEvent is ever posted.
        if (adminFuncFlag) {
            initTerminalInfo(terminalId);
        }
    }

    private void initTypeOption() {
        // Cleared first so that calling initData again rebuilds the options instead of appending a
        // second copy.
        terminalTypeOptionList.clear();
        BusinessConstant.TerminalType[] terminalTypeList
                = BusinessConstant.TerminalType.values();
        for (BusinessConstant.TerminalType terminalType : terminalTypeList) {
            terminalTypeOptionList.add(terminalType.getName());
        }
    }

    private void initReulstOption() {
        patrolReulstOptionList.clear();
        patrolReulstOptionList.add("正常");
        patrolReulstOptionList.add("故障");
    }

    /**
     * 添加默认照片
     */
    public void addDefaultPhoto() {
        // Placeholder entry with a null path and a positive drawable id, which is how
        // deleteDefaultPhoto tells it apart from real photos.
        photoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
    }

    /**
     * 删除默认照片
     */
    public void deleteDefaultPhoto() {
        // Real photos from addPhoto carry resId 0, so only entries with a positive resId, the
        // placeholders, are matched for removal.
        for (int i = 0; i < photoBeanList.size(); i++) {
            if (photoBeanList.get(i).resId > 0) {
                photoBeanList.remove(i);
            }
        }
    }

    /**
     * 添加照片
     *
     * @param filePath 照片路径
     */
    public void addPhoto(String filePath) {
        photoBeanList.add(new ContractPhotoBean(filePath, 0));
    }

    @Override
    public List<ContractPhotoBean> getPhotoList() {
        return photoBeanList;
    }

    @Override
    public List<String> getTypeOptionList() {
        return terminalTypeOptionList;
    }

    @Override
    public List<String> getReulstOptionList() {
        return patrolReulstOptionList;
    }

    private void initTerminalInfo(String terminalID) {
        // The request runs on the io scheduler and the callbacks run on the Android main thread.
        CommonApiWrapper.getInstance()
                .requestTerminalDetail(terminalID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TerminalDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new InitTerminalDetailEvent(false, e.getMessage()));
                    }

                    @Override
                    public void onNext(TerminalDetail terminalDetail) {
                        if (terminalDetail != null) {
                            EventBus.getDefault().post(new InitTerminalDetailEvent(true, terminalDetail));
                        } else {
                            // A null body is reported as a failure with a fixed message, through
                            // the same event type as a network error.
                            EventBus.getDefault().post(new InitTerminalDetailEvent(false, "未查询到产品信息"));
                        }
                    }
                });
    }
}
